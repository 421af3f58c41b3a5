package com.ez.ezdao.api;

import java.util.Arrays;
import java.util.Objects;

/**
 * Connection settings for a single database. The defaults are the loopback host, port 1433 and the
 * sqlserver type.
 */
public class DatabaseInfo
{
    public static final String DEFAULT_JDBC_HOST = "127.0.0.1";
    public static final int DEFAULT_JDBC_PORT = 1433;
    public static final String DB_SERVER_TYPE_SQL_SERVER = "sqlserver";
    public static final String DB_SERVER_TYPE_DB2 = "db2"; 
    public static final String DB_SERVER_TYPE_DB2Z = "db2z"; 

    String host = DEFAULT_JDBC_HOST;
    Integer port = DEFAULT_JDBC_PORT;
    String instance = null;
    boolean userDomainAuth = false;
    String username;
    String password;
    String database;
    String schema;
    String storageGroup;
    String serverType = DatabaseInfo.DB_SERVER_TYPE_SQL_SERVER;

    public String getUsername()
    {
        return username;
    }
    public String getServerType()
    {
        return serverType;
    }
    public String getPassword()
    {
        return password;
    }
    public String getHost()
    {
        return host;
    }
    public Integer getPort()
    {
        return port;
    }
    public String getInstance()
    {
        return instance;
    }
    public String getDatabase()
    {
        return database;
    }
    public boolean useDomainAuth()
    {
        return userDomainAuth;
    }
    public String getSchema()
    {
        return schema;
    }
    public String getStorageGroup()
    {
        return storageGroup;
    }

    /**
     * The password is masked with a fixed run of asterisks, so this output can be logged without
     * exposing it.
     */
    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("[");
        b.append(" userDomainAuth: ");
        b.append(userDomainAuth);
        b.append(" host: ");
        b.append(host);
        b.append(" instance: ");
        b.append(instance);
        b.append(" database: ");
        b.append(database);
        b.append(" schema: ");
        b.append(schema);
        b.append(" port: ");
        b.append(port);
        b.append(" serverType: ");
        b.append(serverType);
        b.append(" username: ");
        b.append(username);
        b.append(" password: ");
        b.append("********");
        b.append(" storageGroup: ");
        b.append(storageGroup);
        b.append("]");
        return b.toString();
    }

    /**
     * Every field is copied, but the strings are shared between copies because they are immutable.
     */
    @Override
    public Object clone()
    {
        DatabaseInfo no = new DatabaseInfo();
        no.host = this.host;
        no.port = this.port;
        no.instance = this.instance;
        no.database = this.database;
        no.username = this.username;
        no.password = this.password;
        no.serverType = this.serverType;
        no.userDomainAuth = this.userDomainAuth;
        no.schema = this.schema;
        no.storageGroup = this.storageGroup;
        return no;
    }

    /**
     * Credentials, serverType and userDomainAuth are ignored, so two infos with different users
     * compare equal. The host is matched case-insensitively and the other strings exactly. A null
     * host throws NullPointerException.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DatabaseInfo))
            return false;
        DatabaseInfo l = (DatabaseInfo) o;
        return this.host.equalsIgnoreCase(l.host)
                && Objects.equals(this.port, l.port)
                && Objects.equals(this.instance, l.instance)
                && ((this.database != null && l.database != null && this.database.equals(l.database)) || (this.database == null && l.database == null))
                && ((this.schema   != null && l.schema   != null && this.schema.equals(l.schema)) || (this.schema == null && l.schema == null))
                && ((this.storageGroup != null && l.storageGroup != null && this.storageGroup.equals(l.storageGroup)) || (this.storageGroup == null && l.storageGroup == null))
        ;
    }

    /**
     * The host is lower-cased to agree with equalsIgnoreCase in equals, and the fields are the
     * same set equals uses.
     */
    @Override
    public int hashCode()
    {
        return Arrays.hashCode(new Object[] { this.host.toLowerCase(), this.port, this.instance, this.database, this.schema, this.storageGroup });
    }
}
