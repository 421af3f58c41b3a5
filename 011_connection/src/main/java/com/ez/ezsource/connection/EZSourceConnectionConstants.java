/*
 * Holds the property key names and default values that configure connections: library names, the
 * factory provider choice, bridge service host, port and thread pool settings, batching, async
 * transfer, ping timing, licensing, database access type and JDBC settings. A constant whose name
 * ends in DEFAULT_VALUE, DEFAUL_VALUE or DEFAULT pairs with the key declared just above it. The
 * class has no methods; everything is a static final field.
 */
package com.ez.ezsource.connection;

/**
 * Constants used to by the EZSource Connection classes
 * 
 */
public class EZSourceConnectionConstants {
	
	public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Example\n5737-B16\n\u00c2\u00a9 Copyright Example Corp. 2003, 2019.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Example Corp.\n\n";

	/**
	 * Name of the dbservice library
	 */
	public static final String DBSERVICE = "databaseService";
	
	/**
	 * Name of the mfProjects library
	 */
	public static final String MFPROJECTS_SERVICE = "mfProjectsService";

	/**
	 * Name of the binding factory to use to give access to a database
	 */
	public static final String FACTORY_PROVIDER_CLASS = "factoryProviderClass";
	
	/**
	 * These are fully qualified class names, as strings, for the local, remote and JDBC remote
	 * factory providers.
	 */
	public static final String FACTORY_PROVIDER_CLASS_LOCAL 		= "com.ez.ezsource.connection.local.EZSourceLocalFactoryProvider";
	public static final String FACTORY_PROVIDER_CLASS_REMOTE 		= "com.ez.ezsource.connection.remote.EZSourceRemoteFactoryProvider";
	public static final String FACTORY_PROVIDER_CLASS_JDBC_REMOTE	= "com.ez.ezsource.connection.remote.jdbc.EZSourceRemoteFactoryProvider";

	/**
	 * Type of the bridge service used to reach the database
	 */
	public static final String BRIDGE_SERVICE_TYPE = "bridgeService.type";
	/**
	 * Connection to the dbservice is done locally
	 */
	public static final String LOCAL = "local";
	/**
	 * Connection to the bridgeService is done remotely
	 */
	public static final String REMOTE = "remote";

	/**
	 * Host of the bridge service
	 */
	public static final String SERVER_HOST = "bridgeService.serverHost";
	
	/**
	 * Port of the bridge service
	 */
	public static final String SERVER_PORT = "bridgeService.serverPort";
	
	/**
	 * This is the default for SERVER_PORT; the client port defaults below take the next five
	 * ports, 6502 to 6506, one for each application.
	 */
	public static final int SERVER_PORT_DEFAUL_VALUE = 6501;
	
	/**
	 * Host of remote client side
	 */
	public static final String CLIENT_HOST = "bridgeService.clientHost";
	
	/**
	 * Port of remote client side
	 */
	public static final String CLIENT_PORT = "bridgeService.clientPort";
	
	public static final int EZSAP_CLIENT_PORT_DEFAUL_VALUE = 6502;
	
	public static final int EZREPORT_CLIENT_PORT_DEFAUL_VALUE = 6503;
	
	public static final int EZDOC_CLIENT_PORT_DEFAUL_VALUE = 6504;
	
	public static final int EZAPM_CLIENT_PORT_DEFAULT_VALUE = 6505;
	
	public static final int EZDATACOLLECTOR_CLIENT_PORT_DEFAULT_VALUE = 6506;
	
	/**
	 * localhost
	 */
	public static final String LOCALHOST = "localhost";
	
	public static final String WORKSPACE = "workspace";

	
	/**
	 * Initial number of threads used by network
	 */
	public static final String CORE_POOL_SIZE = "bridgeService.corePoolSize";
	/**
	 * Max threads used by network
	 */
	public static final String MAXIMUM_POOL_SIZE = "bridgeService.maxPoolSize";
	
	public static final int CORE_POOL_SIZE_DEFAULT_VALUE = 10;
	
	public static final int MAXIMUM_POOL_SIZE_DEFAULT_VALUE = 10;

	
	/**
	 * This is the key and default for network batching, 512 rows, which is separate from the JDBC
	 * batch size of 1000 further down.
	 */
	public static final String NETWORK_BATCH_SIZE = "batchSize";
	
	public static final int NETWORK_BATCH_SIZE_DEFAULT_VALUE = 512; 
	
	/**
	 * This key names where the native library is found; it has no default here.
	 */
	public static final String DLL_LOCATION = "dll.location";
	
	/**
	 * The async transfer defaults are 256 rows per transfer and a sleep of 100 when no data is
	 * ready; the sleep unit is not given here.
	 */
	public static final String ASYNC_TRANSFER_ROWS_COUNT = "asyncTransferRowsCount";
	
	public static final int ASYNC_TRANSFER_ROWS_COUNT_DEFAULT_VALUE = 256;
	
	public static final String ASYNC_TRANSFER_NO_DATA_SLEEP = "asyncTransferNoDataSleep";
	
	public static final int ASYNC_TRANSFER_NO_DATA_SLEEP_DEFAULT_VALUE = 100;
	
	public static final String PING_INTERVAL = "pingInterval";
	
	public static final long PING_INTERVAL_DEFAULT_VALUE = 20000; 	//20 seconds
	
	/**
	 * The wait default, 30000, is longer than the 20000 ping interval, so a reply can still arrive
	 * after the next ping is due.
	 */
	public static final String PING_RESPONSE_WAIT_INTERVAL = "pingWaitResponseInterval";
	
	public static final long PING_RESPONSE_WAIT_INTERVAL_DEFAULT_VALUE = 30000; //30 seconds
	
	public static final String PING_THREAD_P0OL_MIN_SIZE = "pingThreadPoolCoreSize";
	
	public static final int PING_THREAD_P0OL_MIN_SIZE_DEFAULT_VALUE = 10;
	
	/**
	 * Licensing stays enabled unless this key is set, since the default is false.
	 */
	public static final String DISABLE_LICENSING = "disableLicensing";
	
	public static final boolean DISABLE_LICENSING_DEFAULT_VALUE = false;
	
	public static final String APPLICTION_ID = "applicationId";
	
	public static final String INSTANCE_SID = "instanceSid";

	/**
	 * This is the access type key; its default, JNI, matches the value set in the
	 * ConnectionConfiguration constructor.
	 */
	public static final String DATABASE_ACCESS_TYPE = "database.accessType";

	public static final DatabaseAccessType DATABASE_ACCESS_TYPE_JNI = DatabaseAccessType.JNI;
	
	public static final DatabaseAccessType DATABASE_ACCESS_TYPE_JDBC = DatabaseAccessType.JDBC;
	
	public static final DatabaseAccessType DATABASE_ACCESS_TYPE_DEFAULT_VALUE = DATABASE_ACCESS_TYPE_JNI;
	
	/**
	 * The JDBC keys are user, password, host, port and instance; none of them has a default here.
	 */
	public static final String JDBC_USER = "jdbc.user";
	
	public static final String JDBC_PASSWORD = "jdbc.password";
	
	public static final String JDBC_HOST = "jdbc.host";
	
	public static final String JDBC_PORT = "jdbc.port";
	
	public static final String JDBC_INSTANCE = "jdbc.instance";
	
	public static final String JDBC_BATCH_SIZE = "jdbc.batch_size";
	
	public static final int JDBC_BATCH_SIZE_DEFAULT = 1000;
	
	/**
	 * This key is the factory shutdown wait for connections, with a default of 10000; the unit is
	 * not stated here.
	 */
	public static final String FACTORY_SHUTDOWN_CONNECTION_WAIT = "factoryShutdownConnectionWaitInterval";
	
	public static final long FACTORY_SHUTDOWN_CONNECTION_WAIT_DEFAULT_VALUE = 10000;

}
