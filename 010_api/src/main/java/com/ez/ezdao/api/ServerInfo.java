/*
 * Identifies a database server by host, port and optional instance, without a database or
 * credentials. Both constructors reject a null host, which keeps equals, hashCode and toString
 * from failing on it. DatabaseConnectionFactory takes one of these to create connections, and
 * value equality lets it serve as a map key.
 */
package com.ez.ezdao.api;

import java.util.Arrays;
import java.util.Objects;

public class ServerInfo
{
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example Corp\n"
            + "5737-B16\n"
            + "\u00c2\u00a9 Copyright Example Corp. 2003, 2016.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure\n"
            + "restricted by GSA ADP Schedule Contract with Example Corp.\n\n";

    public static final String DEFAULT_JDBC_HOST = "127.0.0.1";
    public static final int DEFAULT_JDBC_PORT = 1433;

    String host = DEFAULT_JDBC_HOST;
    Integer port = DEFAULT_JDBC_PORT;
    String instance = null;

    /**
     * The port arrives as an int and is boxed, so port is never null here, unlike DatabaseInfo,
     * where a builder can set it to null.
     */
    public ServerInfo(String host, int port)
    {
        if (host == null)
            throw new IllegalArgumentException("host");
        this.host = host;
        this.port = port;
    }

    public ServerInfo(String host, int port, String instance)
    {
        if (host == null)
            throw new IllegalArgumentException("host");
        this.host = host;
        this.port = port;
        this.instance = instance;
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

    @Override
    public String toString()
    {
        StringBuilder b = new StringBuilder();
        b.append("[");
        b.append(" host: ");
        b.append(host);
        b.append(" instance: ");
        b.append(instance);
        b.append(" port: ");
        b.append(port);
        b.append("]");
        return b.toString();
    }

    /**
     * Host is compared ignoring case, while port and instance must match exactly. For example,
     * ("SQLHOST", 1433, null) equals ("sqlhost", 1433, null) but not ("sqlhost", 1433, "INST1"),
     * and hashCode lowercases host so that equal values hash alike.
     */
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ServerInfo))
            return false;
        ServerInfo other = (ServerInfo) o;
        return this.host.equalsIgnoreCase(other.host)
                && Objects.equals(this.port, other.port)
                && Objects.equals(this.instance, other.instance);
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(new Object[] { this.host.toLowerCase(), this.port, this.instance });
    }
}
