/*
 * Holds the connection details for one database: host, port, instance, database, schema, storage
 * group, server type, credentials and the domain-auth flag. The fields are package-private and are
 * filled by DatabaseInfoBuilder, either by parsing a connection string or through its setters,
 * while callers outside the package only read them. Identity covers the database's location only,
 * so two entries for the same database with different users are equal.
 */
package com.ez.ezdao.api;

import java.util.Arrays;
import java.util.Objects;

public class DatabaseInfo
{
    public static final String DEFAULT_JDBC_HOST = "127.0.0.1";
    public static final int DEFAULT_JDBC_PORT = 1433;
    public static final String DB_SERVER_TYPE_SQL_SERVER = "sqlserver";
    public static final String DB_SERVER_TYPE_DB2 = "db2"; 
    public static final String DB_SERVER_TYPE_DB2Z = "db2z"; 

    /**
     * A fresh instance starts with these defaults, so a parsed Data Source with no port part keeps
     * port 1433.
     */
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
     * Lists every field but prints a fixed mask in place of the password.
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
     * Copies field by field into a new instance instead of calling super.clone.
     * DatabaseInfoBuilder.from relies on this so that builder setters never alter the caller's
     * object.
     */
    @Override
    public Object clone()
    {
        DatabaseInfo copy = new DatabaseInfo();
        copy.host = this.host;
        copy.port = this.port;
        copy.instance = this.instance;
        copy.database = this.database;
        copy.username = this.username;
        copy.password = this.password;
        copy.serverType = this.serverType;
        copy.userDomainAuth = this.userDomainAuth;
        copy.schema = this.schema;
        copy.storageGroup = this.storageGroup;
        return copy;
    }

    /**
     * Compares host ignoring case, plus port, instance, database, schema and storage group;
     * username, password, serverType and userDomainAuth are left out. Example: hosts "DBHOST" and
     * "dbhost", both on port 1433 with database "sales", are equal even with different usernames.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof DatabaseInfo))
            return false;
        DatabaseInfo other = (DatabaseInfo) o;
        return this.host.equalsIgnoreCase(other.host)
                && Objects.equals(this.port, other.port)
                && Objects.equals(this.instance, other.instance)
                && Objects.equals(this.database, other.database)
                && Objects.equals(this.schema, other.schema)
                && Objects.equals(this.storageGroup, other.storageGroup)
        ;
    }

    /**
     * Hashes the same six fields as equals and lowercases host first, so two instances that differ
     * only in host case get the same hash and act as one map key.
     */
    @Override
    public int hashCode()
    {
        return Arrays.hashCode(new Object[] { this.host.toLowerCase(), this.port, this.instance, this.database, this.schema, this.storageGroup });
    }
}
