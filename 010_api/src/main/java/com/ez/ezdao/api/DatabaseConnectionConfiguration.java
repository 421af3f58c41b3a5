/*
 * Supplies the configuration key names for the DAO layer together with one shared Configuration,
 * filled with the batch-size and shutdown-wait defaults when the class loads. getInstance hands
 * every caller the same mutable object, so a value set by one caller is seen by all.
 */
package com.ez.ezdao.api;

import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.Configuration;

public class DatabaseConnectionConfiguration
{
    public final static String JDBC_USER = "jdbc.user";
    public final static String JDBC_PASSWORD = "jdbc.password";
    public final static String JDBC_HOST = "jdbc.host";
    public final static String JDBC_PORT = "jdbc.port";
    public final static String JDBC_INSTANCE = "jdbc.instance";
    public final static String JDBC_BATCH_SIZE = "jdbc.batch_size";
    public final static int JDBC_BATCH_SIZE_DEFAULT = 1000;

    public final static String FACTORY_SHUTDOWN_CONNECTION_WAIT = "factoryShutdownConnectionWaitInterval";
    public final static long FACTORY_SHUTDOWN_CONNECTION_WAIT_DEFAULT_VALUE = 10000L;

    public final static String NUMERIC_PARAM_TEMP_TABLE = "#numeric_param_temp";
    public final static String STRING_PARAM_TEMP_TABLE = "#string_param_temp";

    /**
     * Package-visible so code in this package can reach it directly. To override a default, use
     * setProperty, because addProperty on an existing key appends a second value rather than
     * replacing the first.
     */
    final static Configuration CONFIG = new BaseConfiguration();
    static
    {
        CONFIG.addProperty(JDBC_BATCH_SIZE, JDBC_BATCH_SIZE_DEFAULT);
        CONFIG.addProperty(FACTORY_SHUTDOWN_CONNECTION_WAIT, FACTORY_SHUTDOWN_CONNECTION_WAIT_DEFAULT_VALUE);
    }

    public static Configuration getInstance()
    {
        return CONFIG;
    }
}
