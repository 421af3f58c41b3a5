package com.ez.ezsource.connection.remote.jdbc;

import com.ez.ezsource.connection.ConnectionConfiguration;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionConstants;
import com.ez.ezsource.connection.EZSourceConnectionFactory;
import com.ez.ezsource.connection.EZSourceNotificationListener;
import com.ez.ezsource.connection.ServerType;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Factory of JDBC repository connections. Settings (properties): {@code jdbc.url}, or
 * {@code jdbc.host}, {@code jdbc.port} (1433), {@code jdbc.instance} for a SQL Server URL;
 * {@code jdbc.user}, {@code jdbc.password}; {@code jdbc.serverType} (sqlserver, db2 or db2z;
 * sqlserver); {@code projectName}, the project {@link #getCurrent()} opens.
 */
public class JdbcConnectionFactory implements EZSourceConnectionFactory {

	/** Setting: the whole JDBC URL of the repository database. */
	public static final String JDBC_URL = "jdbc.url";
	/** Setting: the kind of repository database server. */
	public static final String JDBC_SERVER_TYPE = "jdbc.serverType";
	/** Setting: the project the current connection opens. */
	public static final String PROJECT_NAME = "projectName";

	private final Properties properties;
	private final List<JdbcEZSourceConnection> open = new ArrayList<JdbcEZSourceConnection>();
	private JdbcEZSourceConnection current;
	private boolean closed;

	public JdbcConnectionFactory(Properties properties) {
		this.properties = properties;
	}

	ServerType serverType() {
		String type = properties.getProperty(JDBC_SERVER_TYPE, ServerType.SqlServer.getName());
		for (ServerType t : ServerType.values()) {
			if (t.getName().equalsIgnoreCase(type)) {
				return t;
			}
		}
		throw new IllegalArgumentException("unknown server type: " + type);
	}

	/** @return the JDBC URL of the project's database: jdbc.url, else built for SQL Server */
	String url(String projectName) {
		String url = properties.getProperty(JDBC_URL);
		if (url != null && !url.isEmpty()) {
			return url;
		}
		String host = properties.getProperty(EZSourceConnectionConstants.JDBC_HOST);
		if (host == null || host.isEmpty()) {
			throw new IllegalArgumentException("set " + JDBC_URL + " or " + EZSourceConnectionConstants.JDBC_HOST);
		}
		StringBuilder sb = new StringBuilder("jdbc:sqlserver://").append(host).append(':')
				.append(properties.getProperty(EZSourceConnectionConstants.JDBC_PORT, "1433"));
		String instance = properties.getProperty(EZSourceConnectionConstants.JDBC_INSTANCE);
		if (instance != null && !instance.isEmpty()) {
			sb.append(";instanceName=").append(instance);
		}
		if (projectName != null) {
			sb.append(";databaseName=").append(projectName);
		}
		return sb.toString();
	}

	String user() {
		return properties.getProperty(EZSourceConnectionConstants.JDBC_USER);
	}

	String password() {
		return properties.getProperty(EZSourceConnectionConstants.JDBC_PASSWORD);
	}

	/** @return the current connection: made and opened on the first call, on projectName */
	@Override
	public synchronized EZSourceConnection getCurrent() {
		if (closed) {
			throw new IllegalStateException("the connection factory is closed");
		}
		if (current == null) {
			current = open(properties.getProperty(PROJECT_NAME));
		}
		return current;
	}

	private JdbcEZSourceConnection open(String projectName) {
		JdbcEZSourceConnection c = new JdbcEZSourceConnection(this);
		if (projectName != null && !projectName.isEmpty()) {
			c.openProject(projectName);
		} else {
			c.openConnection();
		}
		open.add(c);
		return c;
	}

	/** Opens a connection on the configuration's project; it becomes the current one. */
	@Override
	public synchronized EZSourceConnection createConnection(ConnectionConfiguration conf) {
		current = open(conf.getProjectName());
		return current;
	}

	/** The current connection stays open for the next caller; any other one is closed. */
	@Override
	public synchronized void release(EZSourceConnection connection) {
		if (connection != current && open.remove(connection)) {
			connection.closeConnection();
		}
	}

	@Override
	public void initialize() {
		closed = false;
	}

	@Override
	public synchronized void uninitialize() {
		for (JdbcEZSourceConnection c : open) {
			c.closeConnection();
		}
		open.clear();
		current = null;
		closed = true;
	}

	@Override
	public void addListener(EZSourceNotificationListener listener) {
	}

	@Override
	public void removeListener(EZSourceNotificationListener listener) {
	}

	@Override
	public boolean isClosed() {
		return closed;
	}
}
