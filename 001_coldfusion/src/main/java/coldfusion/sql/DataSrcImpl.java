package coldfusion.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Map;

/**
 * A named data source. Sources are registered with their JDBC URL and credentials; a proxy picks
 * one by name and hands out connections to it.
 */
public class DataSrcImpl
{
    private static final Map sources = new Hashtable();

    private String datasrc;

    public static void register(String name, String url, String user, String password)
    {
        sources.put(name.toLowerCase(), new String[] { url, user, password });
    }

    public static void unregister(String name)
    {
        sources.remove(name.toLowerCase());
    }

    public static boolean isRegistered(String name)
    {
        return name != null && sources.containsKey(name.toLowerCase());
    }

    public static DataSrcImpl getSqlProxy()
    {
        return new DataSrcImpl();
    }

    public void setDatasrc(String name)
    {
        this.datasrc = name;
    }

    /** Fails when no data source of the chosen name is registered. */
    public void validate() throws SQLException
    {
        if (!isRegistered(datasrc))
            throw new SQLException("Data source " + datasrc + " could not be found.");
    }

    public Connection getConnection() throws SQLException
    {
        validate();
        String[] s = (String[]) sources.get(datasrc.toLowerCase());
        return DriverManager.getConnection(s[0], s[1], s[2]);
    }
}
