// Stand-in for the repository database server of 014_mainframe (SQL Server/DB2): in-memory H2.
package standin.ezrepository;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * Stand-in for the repository database server: an in-memory H2 database in SQL Server mode
 * holding the example tables and procedures of schema.sql. It lives while the JVM runs.
 */
public final class RepositoryDatabase {

	private static final Map<String, Connection> KEPT = new HashMap<String, Connection>();
	private static Server server;

	private RepositoryDatabase() {
	}

	/** @return the JDBC URL of the in-memory repository with the given name */
	public static String url(String name) {
		return "jdbc:h2:mem:" + name + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
	}

	/** Makes the repository (once per name) and returns its JDBC URL. */
	public static synchronized String create(String name) {
		if (!KEPT.containsKey(name)) {
			try (InputStream in = RepositoryDatabase.class.getResourceAsStream("schema.sql");
					Reader script = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				Connection c = DriverManager.getConnection(url(name));
				RunScript.execute(c, script);
				KEPT.put(name, c);
			} catch (SQLException | IOException e) {
				throw new IllegalStateException("cannot make the repository database " + name, e);
			}
		}
		return url(name);
	}

	/**
	 * Makes the repository (once per name) and serves it over TCP on a free port of this machine,
	 * as the database server does; returns the JDBC URL a client connects to it with.
	 */
	public static synchronized String serve(String name) {
		create(name);
		try {
			if (server == null) {
				server = Server.createTcpServer("-tcpPort", "0", "-tcpDaemon").start();
			}
		} catch (SQLException e) {
			throw new IllegalStateException("cannot serve the repository database " + name, e);
		}
		return "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/mem:" + name + ";MODE=MSSQLServer";
	}
}
