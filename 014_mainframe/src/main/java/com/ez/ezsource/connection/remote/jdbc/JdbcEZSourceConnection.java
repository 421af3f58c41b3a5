/*
 * Adapts the repository connection interface to one JDBC connection that is opened on first use,
 * from the URL, user and password the factory gives for the project name set at that moment.
 * Queries and procedure calls share one path: fillParameters stages the side values in parameter
 * tables, the statement runs, result skips update counts to reach the first result set, and the
 * tables are dropped in a finally block. Transactions turn auto-commit off in beginTransaction,
 * and endTransaction commits or rolls back according to the vote flag before turning auto-commit
 * back on. openProject should come before queries so that the connection is opened for that
 * project.
 */
package com.ez.ezsource.connection.remote.jdbc;

import com.ez.ezdao.api.EZSourceDataType;
import com.ez.ezdao.api.NonBlockingOperationHandle;
import com.ez.ezdao.api.ParameterInfo;
import com.ez.ezsource.connection.EZSourceConnection;
import com.ez.ezsource.connection.EZSourceConnectionListener;
import com.ez.ezsource.connection.EZSourceSqlException;
import com.ez.ezsource.connection.LockType;
import com.ez.ezsource.connection.ProjectInfo;
import com.ez.ezsource.connection.ProjectInfoFactory;
import com.ez.ezsource.connection.ResourceType;
import com.ez.ezsource.connection.ResourceTypeInfo;
import com.ez.ezsource.connection.ServerType;
import com.ez.mainframe.data.utils.Utils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A repository connection over JDBC. Values given with a query or procedure ({@code fields},
 * {@code values}) are put into the temporary tables {@code numeric_param_temp} (Integer) and
 * {@code string_param_temp} (String, Datetime) for the statement to read, then dropped. Result
 * cells are strings; SQL NULL reads as "". There is no licence server here, so
 * {@link #isOperationAllowed(int)} refuses every operation.
 */
public class JdbcEZSourceConnection implements EZSourceConnection {

	/**
	 * Logical names only; table() turns each into the temporary-table name the server type needs
	 * before any SQL uses it.
	 */
	private static final String NUMERIC_TABLE = "numeric_param_temp";
	private static final String STRING_TABLE = "string_param_temp";

	private final JdbcConnectionFactory factory;
	private final List<EZSourceConnectionListener> listeners = new CopyOnWriteArrayList<EZSourceConnectionListener>();
	/**
	 * Null until first opened and again after closeConnection; jdbc() reopens it on demand.
	 */
	private Connection connection;
	private String projectName;
	private ProjectInfo projectInfo;
	/**
	 * Set by voteRollbackTransaction and read by endTransaction; only beginTransaction resets it,
	 * so a rollback vote stays set after endTransaction until the next begin.
	 */
	private boolean rollbackVoted;

	JdbcEZSourceConnection(JdbcConnectionFactory factory) {
		this.factory = factory;
	}

	/**
	 * Every statement path goes through here, so a closed connection is reopened with the current
	 * projectName instead of failing.
	 */
	private Connection jdbc() {
		if (connection == null) {
			openConnection();
		}
		return connection;
	}

	private ServerType serverType() {
		return factory.serverType();
	}

	/**
	 * Because the built name depends on the server type, fillParameters tracks and drops these
	 * built names, not the logical ones.
	 */
	private String table(String name) {
		return Utils.getTempTableName(serverType(), name);
	}

	/**
	 * Wraps the checked driver error in the repository's exception, keeping it as the cause, with
	 * a message such as "query failed: " followed by the driver's text.
	 */
	private static EZSourceSqlException failure(String what, SQLException e) {
		return new EZSourceSqlException(what + ": " + e.getMessage(), e);
	}

	@Override
	public void openConnection() {
		// Returns early while a connection exists, so repeated calls keep one connection and never
		// pick up a changed project name.
		if (connection != null) {
			return;
		}
		try {
			connection = DriverManager.getConnection(factory.url(projectName), factory.user(), factory.password());
		} catch (SQLException e) {
			throw failure("cannot connect to the repository database", e);
		}
	}

	@Override
	public void closeConnection() {
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				throw failure("cannot close the connection", e);
			} finally {
				// Cleared even when close throws, so the next jdbc() opens a fresh connection
				// rather than reusing a half-closed one.
				connection = null;
			}
		}
	}

	@Override
	public boolean isConnectionValid() {
		try {
			// Never opens a connection: with none open this reports false, and otherwise the
			// driver check waits at most 5 seconds.
			return connection != null && connection.isValid(5);
		} catch (SQLException e) {
			return false;
		}
	}

	/** Opens the project: its database on a built SQL Server URL, else the database of jdbc.url. */
	@Override
	public void openProject(String name) {
		// Closing first matters because openConnection returns early while a connection exists,
		// which would keep the old project's URL.
		closeConnection();
		projectName = name;
		ProjectInfoFactory f = new ProjectInfoFactory(name);
		f.setDbEngine(serverType());
		// ProjectInfo is built before connecting, so a failed connect still leaves projectName and
		// projectInfo set.
		projectInfo = f.build();
		openConnection();
	}

	@Override
	public void openProject(UUID projectId) {
		throw new UnsupportedOperationException("projects are opened by name over JDBC");
	}

	@Override
	public void closeProject() {
		closeConnection();
		projectName = null;
		projectInfo = null;
	}

	@Override
	public String getOpenedProject() {
		return projectName;
	}

	@Override
	public ProjectInfo getProjectInfo() {
		return projectInfo;
	}

	@Override
	public String[] getProjects() {
		// Only the project opened here is known; with none open the array is empty.
		return projectName == null ? new String[0] : new String[] { projectName };
	}

	// ---- queries

	private static String[][] rows(ResultSet rs) throws SQLException {
		int n = rs.getMetaData().getColumnCount();
		List<String[]> rows = new ArrayList<String[]>();
		while (rs.next()) {
			String[] row = new String[n];
			for (int i = 0; i < n; i++) {
				String v = rs.getString(i + 1);
				// Mapping NULL to "" makes a SQL NULL and an empty string look the same to
				// callers.
				row[i] = v == null ? "" : v;
			}
			rows.add(row);
		}
		return rows.toArray(new String[0][]);
	}

	private static String[][] result(Statement st, boolean hasResultSet) throws SQLException {
		// execute reports false when the first result is an update count, so this walks past
		// update counts until a result set appears or getUpdateCount gives -1, which means no
		// results remain. For example, with "INSERT ...; SELECT ...", count 1 comes first,
		// getMoreResults returns true, and the SELECT rows are returned.
		while (!hasResultSet && st.getUpdateCount() != -1) {
			hasResultSet = st.getMoreResults();
		}
		if (!hasResultSet) {
			// Statements that produce only update counts yield zero rows rather than null.
			return new String[0][];
		}
		try (ResultSet rs = st.getResultSet()) {
			return rows(rs);
		}
	}

	/** Fills the parameter tables with the values; returns the tables made. */
	private List<String> fillParameters(List<EZSourceDataType> fields, List<?> values) throws SQLException {
		// Holds the built names of the tables created in this call, in creation order; callers
		// drop exactly these afterwards.
		List<String> made = new ArrayList<String>();
		// With nothing to stage, no table is created and the later drop does nothing.
		if (fields == null || values == null || values.isEmpty()) {
			return made;
		}
		try {
		for (int i = 0; i < values.size(); i++) {
			// A missing or null type falls back to String. For example, fields [Integer] with
			// values [5, "a"] puts 5 in the numeric table and "a" in the string table, so two
			// tables are made.
			EZSourceDataType type = i < fields.size() && fields.get(i) != null ? fields.get(i) : EZSourceDataType.String;
			String name = type == EZSourceDataType.Integer ? NUMERIC_TABLE : STRING_TABLE;
			String table = table(name);
			// Each table is created once per call, so several values of the same type become
			// several rows of one table.
			if (!made.contains(table)) {
				String column = type == EZSourceDataType.Integer ? "INTEGER" : "VARCHAR(4000)";
				try (Statement st = jdbc().createStatement()) {
					// A SESSION. prefix needs the DB2 declared-temporary-table form; ON COMMIT
					// PRESERVE ROWS keeps the staged rows if a commit happens before the statement
					// reads them.
					if (table.startsWith("SESSION.")) {
						st.executeUpdate("DECLARE GLOBAL TEMPORARY TABLE " + table + " (val " + column + ") ON COMMIT PRESERVE ROWS NOT LOGGED");
					} else {
						st.executeUpdate("CREATE TABLE " + table + " (val " + column + ")");
					}
				}
				made.add(table);
			}
			try (PreparedStatement ps = jdbc().prepareStatement("INSERT INTO " + table + " (val) VALUES (?)")) {
				Object v = values.get(i);
				if (type == EZSourceDataType.Integer && v != null) {
					// Integer values are parsed from their text, so "12" becomes 12, and text that
					// is not a number throws NumberFormatException, which the handler below
					// catches.
					ps.setInt(1, Integer.parseInt(v.toString()));
				} else {
					// Every other type is bound as its toString text, and a null value is bound as
					// null.
					ps.setObject(1, v == null ? null : v.toString());
				}
				ps.executeUpdate();
			}
		}
		} catch (SQLException | RuntimeException e) {
			// The caller's tables list is still empty while this method throws, so this method
			// must drop what it already made before rethrowing.
			dropParameters(made);
			throw e;
		}
		return made;
	}

	/**
	 * Drops the tables in the given order; the first failing drop throws at once, and any later
	 * tables stay in place.
	 */
	private void dropParameters(List<String> tables) {
		for (String t : tables) {
			try (Statement st = jdbc().createStatement()) {
				st.executeUpdate("DROP TABLE " + t);
			} catch (SQLException e) {
				throw failure("cannot drop " + t, e);
			}
		}
	}

	@Override
	public String[][] executeSQL(String sqlStatement) {
		return executeSQL(sqlStatement, null, null);
	}

	@Override
	public String[][] executeSQL(String sqlStatement, List<EZSourceDataType> fields, List<?> values) {
		// Starts empty so that the finally block has a list to walk even when fillParameters
		// throws.
		List<String> tables = new ArrayList<String>();
		try {
			tables = fillParameters(fields, values);
			try (Statement st = jdbc().createStatement()) {
				return result(st, st.execute(sqlStatement));
			}
		} catch (SQLException e) {
			throw failure("query failed", e);
		} finally {
			// Runs on success and on failure; an exception thrown here replaces any exception
			// already in flight from the try block.
			dropParameters(tables);
		}
	}

	private String[][] call(String procedure, Object[] parameters, List<EZSourceDataType> fields, List<?> values) {
		List<String> tables = new ArrayList<String>();
		try {
			tables = fillParameters(fields, values);
			// Null parameters give a call with empty parentheses.
			int n = parameters == null ? 0 : parameters.length;
			// Builds JDBC call escape syntax; for example, procedure "p" with two parameters
			// becomes "{call p(?, ?)}".
			StringBuilder sql = new StringBuilder("{call ").append(procedure).append('(');
			for (int i = 0; i < n; i++) {
				sql.append(i == 0 ? "?" : ", ?");
			}
			sql.append(")}");
			try (CallableStatement cs = jdbc().prepareCall(sql.toString())) {
				for (int i = 0; i < n; i++) {
					// Binds by position from 1 with setObject, so the driver picks the SQL type
					// from each Java value.
					cs.setObject(i + 1, parameters[i]);
				}
				return result(cs, cs.execute());
			}
		} catch (SQLException e) {
			throw failure("procedure " + procedure + " failed", e);
		} finally {
			dropParameters(tables);
		}
	}

	@Override
	public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters) {
		return call(procedureNameWithParams, parameters, null, null);
	}

	@Override
	public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, ParameterInfo[] parametersInfo) {
		return call(procedureNameWithParams, parameters, null, null);
	}

	@Override
	public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters) {
		return call(procedureNameWithParams, parameters, null, null);
	}

	@Override
	public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters, List<EZSourceDataType> fields,
			List<?> values) {
		return call(procedureNameWithParams, parameters, fields, values);
	}

	@Override
	public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, ParameterInfo[] parametersInfo,
			List<EZSourceDataType> fields, List<?> values) {
		return call(procedureNameWithParams, parameters, fields, values);
	}

	@Override
	public String[][] execNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, List<EZSourceDataType> fields,
			List<?> values) {
		return call(procedureNameWithParams, parameters, fields, values);
	}

	@Override
	public String[][] execStoredProc(String rpcName, String[] params) {
		return call(rpcName, params, null, null);
	}

	@Override
	public String[][] execStoredProc(String rpcName, String[] colNames, List<EZSourceDataType> sqlTypes, List<?> rowData) {
		// Row data reaches the procedure only through the parameter tables, and the call is made
		// with no arguments, as "{call name()}".
		return call(rpcName, new Object[0], sqlTypes, rowData);
	}

	@Override
	public NonBlockingOperationHandle beginExecuteSQL(String sqlStatement, int rowsCountInChunk) {
		// None of the chunked begin methods is available here, so callers must use the blocking
		// calls, which return every row at once.
		throw new UnsupportedOperationException("chunked reading is not offered over JDBC");
	}

	@Override
	public NonBlockingOperationHandle beginExecuteSQL(String sqlStatement, List<EZSourceDataType> fields, List<?> values, int rowsCountInChunk) {
		throw new UnsupportedOperationException("chunked reading is not offered over JDBC");
	}

	@Override
	public NonBlockingOperationHandle beginNonTransactionalStoredProc(String procedureNameWithParams, Object[] parameters, int rowsCountInChunk) {
		throw new UnsupportedOperationException("chunked reading is not offered over JDBC");
	}

	@Override
	public NonBlockingOperationHandle beginNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters,
			List<EZSourceDataType> fields, List<?> values, int rowsCountInChunk) {
		throw new UnsupportedOperationException("chunked reading is not offered over JDBC");
	}

	@Override
	public NonBlockingOperationHandle beginNonTransactionalStoredProc(String procedureNameWithParams, String[] parameters, int rowsCountInChunk) {
		throw new UnsupportedOperationException("chunked reading is not offered over JDBC");
	}

	// ---- updates

	@Override
	public int[] execBatch(String sqlCommand, Object[][] data) {
		// One prepared statement serves every row: each row's values are bound by position and
		// queued, and executeBatch returns one update count per row, in row order.
		try (PreparedStatement ps = jdbc().prepareStatement(sqlCommand)) {
			for (Object[] row : data) {
				for (int i = 0; i < row.length; i++) {
					ps.setObject(i + 1, row[i]);
				}
				ps.addBatch();
			}
			return ps.executeBatch();
		} catch (SQLException e) {
			throw failure("batch failed", e);
		}
	}

	@Override
	public void insertBatch(String schemaWithTableName, String[][] data, List<EZSourceDataType> fields) {
		// Empty data inserts nothing. The number of placeholders comes from the first row, so
		// every row must have that same width.
		if (data.length == 0) {
			return;
		}
		// For example, table "s.t" with three-column rows gives "INSERT INTO s.t VALUES (?, ?,
		// ?)".
		StringBuilder sql = new StringBuilder("INSERT INTO ").append(schemaWithTableName).append(" VALUES (");
		for (int i = 0; i < data[0].length; i++) {
			sql.append(i == 0 ? "?" : ", ?");
		}
		sql.append(')');
		Object[][] rows = new Object[data.length][];
		for (int r = 0; r < data.length; r++) {
			rows[r] = new Object[data[r].length];
			for (int i = 0; i < data[r].length; i++) {
				// A column is numeric only when fields marks its index as Integer; indexes past
				// the end of fields, or a null fields list, leave the value as a string.
				boolean number = fields != null && i < fields.size() && fields.get(i) == EZSourceDataType.Integer;
				// "42" becomes Integer 42 and null stays null; text that is not a number throws
				// NumberFormatException before any row is sent.
				rows[r][i] = number && data[r][i] != null ? Integer.valueOf(data[r][i]) : data[r][i];
			}
		}
		execBatch(sql.toString(), rows);
	}

	/**
	 * executeInsert and executeUpdate both end here and behave the same way.
	 */
	private void update(String sql) {
		try (Statement st = jdbc().createStatement()) {
			st.executeUpdate(sql);
		} catch (SQLException e) {
			throw failure("update failed", e);
		}
	}

	@Override
	public void executeInsert(String sqlString) {
		update(sqlString);
	}

	@Override
	public void executeUpdate(String sqlString) {
		update(sqlString);
	}

	@Override
	public void beginTransaction() {
		try {
			// With auto-commit off, every following statement on this connection joins one
			// transaction until endTransaction.
			jdbc().setAutoCommit(false);
			// Each transaction starts with no rollback vote.
			rollbackVoted = false;
		} catch (SQLException e) {
			throw failure("cannot begin a transaction", e);
		}
	}

	@Override
	public void voteCommitTransaction() {
	}

	@Override
	public void voteRollbackTransaction() {
		rollbackVoted = true;
	}

	/** Commits, or rolls back when a rollback was voted. */
	@Override
	public void endTransaction() {
		try {
			if (rollbackVoted) {
				jdbc().rollback();
			} else {
				jdbc().commit();
			}
			// Reached only when the commit or rollback succeeded; if either throws, the connection
			// stays in manual-commit mode.
			jdbc().setAutoCommit(true);
		} catch (SQLException e) {
			throw failure("cannot end the transaction", e);
		}
	}

	// ---- services of the repository server, absent over JDBC

	@Override
	public void addListener(EZSourceConnectionListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(EZSourceConnectionListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void updateFileTag(String fileName, String tag, ResourceTypeInfo type) {
		throw new UnsupportedOperationException("file tags are kept by the repository server");
	}

	@Override
	public void updateFileTag(String fileName, String tag, ResourceType type) {
		throw new UnsupportedOperationException("file tags are kept by the repository server");
	}

	/** Project locks are kept by the repository server; none is granted over JDBC. */
	@Override
	public boolean acquireProjectLock(LockType type, long timeout) {
		// No lock is ever granted here, whatever the timeout.
		return false;
	}

	@Override
	public boolean acquireProjectLock(LockType type) {
		return false;
	}

	@Override
	public boolean releaseProjectLock() {
		return false;
	}

	@Override
	public LockType getProjectLockType() {
		// Matches the acquire methods, which never grant a lock, so no lock type is ever held.
		return LockType.None;
	}

	/**
	 * The operation-context calls do nothing over JDBC.
	 */
	@Override
	public void setCurrentOperation(int opContext) {
	}

	@Override
	public void setCurrentOperation(int opContext, Map<String, String> restInstance) {
	}

	@Override
	public void unsetCurrentOperation() {
	}

	@Override
	public void unsetCurrentOperation(Map<String, String> restInstance) {
	}

	/** No licence server answers over JDBC, so no operation is allowed. */
	@Override
	public boolean isOperationAllowed(int opContext) {
		return false;
	}
}
