package com.ez.ezdao.api;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a DatabaseInfo from an ADO-style connection string, a host or a server type, and allows a
 * single build.
 */
public class DatabaseInfoBuilder
{
    private static final Logger logger = LoggerFactory.getLogger(DatabaseInfoBuilder.class);

    public static final String DATA_SOURCE_KEY = "Data Source";
    public static final String DATA_SOURCE_INTEGRATED_SECURITY_KEY = "Integrated Security";
    public static final String DATA_SOURCE_INTEGRATED_SECURITY_VALUE = "SSPI";

    /**
     * Patterns for one key/value item. The quoted variants are tried first, because the plain
     * pattern would otherwise keep the quotes in the value.
     */
    public static final Pattern PATTERN_ITEM = Pattern.compile("([^;]+)(?:=([^;]*))");
    public static final Pattern PATTERN_ITEM_DQ = Pattern.compile("([^;]+)(?:=\"([^\"]*))\"");
    public static final Pattern PATTERN_ITEM_SQ = Pattern.compile("([^;]+)(?:='([^']*))'");
    /**
     * Parses host[\instance][,port]. For example "srv\\inst,1500" gives the host srv, the instance
     * inst and the port 1500.
     */
    public static final Pattern PATTERN_DATA_SOURCE = Pattern.compile("([^\\\\,]+)(?:\\\\([^,]+))?(?:,(\\d+))?");

    /**
     * Parse string in ADO connection string format to obtain known datas.
     * @param connectionString
     * @return
     */
    public static DatabaseInfoBuilder fromConnectionString(String connectionString)
    {
        return DatabaseInfoBuilder.fromConnectionString(null, connectionString);
    }

    /**
     * Parse string in ADO connection string format to obtain known datas.
     * @param serverType server type identifier
     * @param connectionString
     * @return
     */
    public static DatabaseInfoBuilder fromConnectionString(String serverType, String connectionString)
    {
        // A null serverType keeps the parsed default (sqlserver), while a null string is rejected.
        if (connectionString == null)
            throw new IllegalArgumentException("connectionString");
        DatabaseInfo dbi = DatabaseInfoBuilder.parse(connectionString);
        if (serverType != null)
            dbi.serverType = serverType;
        return new DatabaseInfoBuilder(dbi);
    }

    /**
     * Create connection strig for specified host (hostname or IP).
     * @param host
     * @return
     */
    public static DatabaseInfoBuilder fromHost(String host)
    {
        return DatabaseInfoBuilder.fromHost(null, host);
    }

    /**
     * Create connection strig for specified host (hostname or IP).
     * @param serverType server type identifier
     * @param host
     * @return
     */
    public static DatabaseInfoBuilder fromHost(String serverType, String host)
    {
        if (host == null)
            throw new IllegalArgumentException("host");
        DatabaseInfo dbi = new DatabaseInfo();
        if (serverType != null)
            dbi.serverType = serverType;
        dbi.host = host;
        return new DatabaseInfoBuilder(dbi);
    }

    /**
     * Create empty connection log.
     * @param serverType
     * @return
     */
    public static DatabaseInfoBuilder fromServerType(String serverType)
    {
        if (serverType == null)
            throw new IllegalArgumentException("serverType");
        DatabaseInfo dbi = new DatabaseInfo();
        dbi.serverType = serverType;
        return new DatabaseInfoBuilder(dbi);
    }

    /**
     * Clone initial connection log.
     * @param dbi
     * @return
     */
    public static DatabaseInfoBuilder from(DatabaseInfo dbi)
    {
        if (dbi == null)
            throw new IllegalArgumentException("dbi");
        // The source is cloned, so the setters never change the caller's instance.
        return new DatabaseInfoBuilder((DatabaseInfo)dbi.clone());
    }

    private DatabaseInfo di;

    private DatabaseInfoBuilder(DatabaseInfo di)
    {
        this.di = di;
    }

    /**
     * Return actual state of building information. Build is one-time-only.
     * @return actual state of connection information
     */
    public DatabaseInfo build()
    {
        // Hands back the built info and clears the reference, so any setter or a second build
        // afterwards sees null. A setter call would throw NullPointerException.
        try
        {
            return this.di;
        }
        finally
        {
            this.di = null;
        }
    }

    private static DatabaseInfo parse(String adoConnectionString)
    {
        Map<String, String> values = DatabaseInfoBuilder.parseConnectionString(adoConnectionString);
        // Data Source is required. Key matching is case-sensitive, so "data source" does not
        // count.
        if (!values.containsKey(DatabaseInfoBuilder.DATA_SOURCE_KEY))
            throw new IllegalArgumentException("Can't find host.");

        // A value that does not match PATTERN_DATA_SOURCE is rejected like a missing one.
        DatabaseInfo di = DatabaseInfoBuilder.parseDataSourceField(values.get(DatabaseInfoBuilder.DATA_SOURCE_KEY));
        if (di == null)
            throw new IllegalArgumentException("Can't find host.");
        if (values.containsKey(DatabaseInfoBuilder.DATA_SOURCE_INTEGRATED_SECURITY_KEY))
        {
            String value = values.get(DatabaseInfoBuilder.DATA_SOURCE_INTEGRATED_SECURITY_KEY);
            value = value != null ? value.toLowerCase() : null;
            // Integrated Security counts only when it equals SSPI, ignoring case. Any other value
            // leaves domain auth off.
            if (DatabaseInfoBuilder.DATA_SOURCE_INTEGRATED_SECURITY_VALUE.equalsIgnoreCase(value))
            {
                di.userDomainAuth = true;
            }
        }

        return di;
    }

    public static DatabaseInfo parseDataSourceField(String dataSourceValue)
    {
        Matcher m = PATTERN_DATA_SOURCE.matcher(dataSourceValue);
        DatabaseInfo dsi = null;
        if (m.matches())
        {
            String instance = null;
            Integer port = null;
            String host = m.group(1);
            // The groups always exist. An optional part that is absent comes back as null, and the
            // null checks below then keep the defaults.
            if (m.groupCount() > 1)
                instance = m.group(2);
            if (m.groupCount() > 2)
            {
                String s = m.group(3);
                if (s != null)
                {
                    try
                    {
                        port = Integer.valueOf(s);
                    }
                    catch (NumberFormatException ex)
                    {
                        // A port number too large for an int is logged, and the default port 1433
                        // is kept.
                        logger.error("Invalid port format in connection string: " + dataSourceValue);
                    }
                }
            }
            dsi = new DatabaseInfo();
            if (host != null)
                dsi.host = host;
            if (instance != null)
                dsi.instance = instance;
            if (port != null)
                dsi.port = port;
        }
        return dsi;
    }

    /**
     * Duplicate keys keep the last value. Blank items between semicolons are skipped, and keys and
     * unquoted values are trimmed.
     */
    public static Map<String, String> parseConnectionString(String connectionString)
    {
        Map<String, String> values = new HashMap<String, String>();

        List<String> list = DatabaseInfoBuilder.parse(connectionString, ';');
        for (String s : list)
        {
            s = s.trim();
            if (s.length() > 0)
            {
                // valid config value patterns:
                // key="some value";
                // key='some value';
                // key=some value;
                // key;

                for (Pattern p : new Pattern[] { PATTERN_ITEM_DQ, PATTERN_ITEM_SQ, PATTERN_ITEM })
                {
                    Matcher m = p.matcher(s);
                    if (m.matches())
                    {
                        // groupCount() is always 2 for these patterns, so a key given with a bare
                        // "=" stores an empty value, not null.
                        String value = m.groupCount() > 1 ? m.group(2) : null;
                        values.put(m.group(1).trim(), p == PATTERN_ITEM && value != null ? value.trim() : value);
                        s = null;
                        break;
                    }
                }

                // key; pattern
                if (s != null)
                {
                    // An item with no "=" is stored as a key with a null value.
                    values.put(s, null);
                }
            }
        }
        return values;
    }
    /**
     * <p>Processes str to determine substrings separated
     * by delim's and returns a <code>List</code> with
     * all these substrings. The processing takes into
     * account single and double quotes ', ", and every char
     * that is between two consecutive identical quote
     * marks is considered to belong to the current substring,
     * so the <code>delim</code> is ignored between a pair of quotes.
     * The quotes themselves are kept in the substrings.</p>
     * @param str The string to be parsed.
     * @param delim The delimiter character used as a separator.
     * @return Returns a list of strings that are determined in str
     * by the delim characters, or null if str is null.
     */
    public static List<String> parse(String str, char delim)
    {
        // The state tracks whether the scan is inside quotes: G means outside, DQ inside double
        // quotes, SQ inside single quotes. An unclosed quote swallows the rest of the string into
        // the last item.
        List<String> r = null;

        final int G = 0;
        final int DQ = 1;
        final int SQ = 2;

        int i, l, state = G;

        if (str != null)
        {
            for (i = 0, l = 0, r = new LinkedList<String>(); i < str.length(); i++)
            {
                char c = str.charAt(i);
                if (state == G)
                {
                    if (c == delim)
                    {
                        r.add(str.substring(l, i));
                        l = i + 1;
                    }
                    else if (c == '"')
                    {
                        state = DQ;
                    }
                    else if (c == '\'')
                    {
                        state = SQ;
                    }
                }
                else if (state == DQ)
                {
                    if (c == '"')
                        state = G;
                }
                else if (state == SQ)
                {
                    if (c == '\'')
                        state = G;
                }
            }
            // The tail after the last delimiter is always added, so "a;" yields ["a", ""] and an
            // empty string yields [""].
            r.add(str.substring(l, i));
        }
        return r;
    }

    public void setUserDomainAuth(boolean userDomainAuth)
    {
        di.userDomainAuth = userDomainAuth;
    }
    public void setHost(String host)
    {
        di.host = host;
    }
    public void setUser(String username)
    {
        di.username = username;
    }
    public void setServerType(String serverType)
    {
        di.serverType = serverType;
    }
    public void setPassword(String password)
    {
        di.password = password;
    }
    public void setInstance(String instance)
    {
        di.instance = instance;
    }
    public void setDatabase(String database)
    {
        di.database = database;
    }
    public void setSchema(String schema)
    {
        di.schema = schema;
    }
    public void setPort(Integer port)
    {
        di.port = port;
    }
    public void setStorageGroup(String storageGroup)
    {
        di.storageGroup = storageGroup;
    }

}
