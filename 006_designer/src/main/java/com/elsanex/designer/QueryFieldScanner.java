/*
 * Reads the column layout of a report query from a database and turns it into typed field
 * descriptors. It runs as a progress-monitored task. openQuery gets a connection from the data
 * source, builds the prepared statement through StatementHolder, and obtains result metadata,
 * first by executing the query limited to one row and otherwise from the statement itself. run
 * then walks the columns, maps each JDBC type to a Java value class and registers supported
 * columns in a DescriptorRegistry grouped by table name. Failures are not thrown; they are stored
 * as a message for the caller to read through getErrorMessage after the task, along with
 * getFields. The JDBC resources are held in fields shared by openQuery and closeResources, which
 * run releases in a finally block.
 */
package com.elsanex.designer;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import net.sf.jasperreports.engine.JRQuery;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

final class QueryFieldScanner implements IRunnableWithProgress {

	private DatabaseDataSource dataSource;
	private DataSourceQuery queryContext;
	private BaseDesigner dataset;
	private JRQuery query;
	
	/**
	 * Null unless the statement builder reported an error or a DataSourceException or SQLException
	 * was caught.
	 */
	private String errorMessage;
	/**
	 * Collects one ChildElement per column with a supported type, grouped under the column's table
	 * name, which may be null.
	 */
	private DescriptorRegistry fields = new DescriptorRegistry();

	/**
	 * Opened by openQuery and released by closeResources. Both methods are synchronized on this
	 * scanner, so they do not interleave.
	 */
	private Connection connection;
	private PreparedStatement statement;
	private ResultSet resultSet;
	private ResultSetMetaData resultMetaData;

	public QueryFieldScanner(DatabaseDataSource dataSource, DataSourceQuery queryContext, DesignNode dataset,
			JRQuery query) {
		this.dataSource = dataSource;
		this.queryContext = queryContext;
		this.dataset = (BaseDesigner) dataset;
		this.query = query;
	}

	public final DescriptorRegistry getFields() {
		return fields;
	}

	public final void run(IProgressMonitor progressMonitor) {
		try {
			// The 2500 work units are split as 500 for the connection, 500 for compiling the
			// statement, 500 for metadata and up to 1000 spread over the columns.
			progressMonitor.beginTask("Scanning query fields...", 2500);
			try {
				if (openQuery(progressMonitor)) {
					int columnCount = resultMetaData.getColumnCount();
					// Example: with 3 columns, delta is 333, so the columns report 999 units. Zero
					// columns give delta 0 and avoid dividing by zero.
					int delta = columnCount > 0 ? 1000 / columnCount : 0;
					// Cancellation is checked before each column, and fields already registered
					// are kept.
					for (int index = 1; index <= columnCount
							&& !progressMonitor.isCanceled(); index++) {
						String fieldName;
						// The column label is preferred, so aliases become field names. An empty
						// label falls back to the column name. If both are null, the column is
						// skipped but still counts toward progress.
						if ((fieldName = resultMetaData.getColumnLabel(index)) == null
								|| fieldName.length() == 0) {
							fieldName = resultMetaData.getColumnName(index);
						}
						if (fieldName != null) {
							progressMonitor
									.subTask("Reading column " + fieldName);
							String ownerName = null;
							// The table name only groups the field. If the driver cannot supply
							// it, the field goes ungrouped, and the failure is logged once, for
							// the first column, rather than once per column.
							try {
								ownerName = resultMetaData.getTableName(index);
							} catch (Throwable e) {
								if (index == 1) {
									DesignerPlugin.logError(
											"Failed to retrieve table name for column",
											e);
								}
							}
							int sqlType = resultMetaData.getColumnType(index);
							// Map the JDBC column type to the field's value class.
							Class fieldClass;
							// A null class marks an unsupported type, and such a column is not
							// registered. Several JDBC types share a class: DATE maps to
							// java.util.Date, FLOAT and DOUBLE to Double, TINYINT and SMALLINT to
							// Short, and CLOB and every binary type to InputStream.
							switch (sqlType) {
							case Types.ARRAY:
								fieldClass = null;
								break;
							case Types.BIGINT:
								fieldClass = Long.class;
								break;
							case Types.BOOLEAN:
								fieldClass = Boolean.class;
								break;
							case Types.BIT:
								fieldClass = Boolean.class;
								break;
							case Types.BLOB:
								fieldClass = InputStream.class;
								break;
							case Types.CHAR:
								fieldClass = String.class;
								break;
							case Types.CLOB:
								fieldClass = InputStream.class;
								break;
							case Types.DATALINK:
								fieldClass = null;
								break;
							case Types.DATE:
								fieldClass = java.util.Date.class;
								break;
							case Types.DECIMAL:
								fieldClass = BigDecimal.class;
								break;
							case Types.DISTINCT:
								fieldClass = null;
								break;
							case Types.DOUBLE:
								fieldClass = Double.class;
								break;
							case Types.FLOAT:
								fieldClass = Double.class;
								break;
							case Types.INTEGER:
								fieldClass = Integer.class;
								break;
							case Types.JAVA_OBJECT:
								fieldClass = null;
								break;
							case Types.LONGVARBINARY:
								fieldClass = InputStream.class;
								break;
							case Types.LONGVARCHAR:
								fieldClass = String.class;
								break;
							case Types.NULL:
								fieldClass = null;
								break;
							case Types.NUMERIC:
								fieldClass = BigDecimal.class;
								break;
							case Types.OTHER:
								fieldClass = null;
								break;
							case Types.REAL:
								fieldClass = Float.class;
								break;
							case Types.REF:
								fieldClass = null;
								break;
							case Types.SMALLINT:
								fieldClass = Short.class;
								break;
							case Types.STRUCT:
								fieldClass = null;
								break;
							case Types.TIME:
								fieldClass = Time.class;
								break;
							case Types.TIMESTAMP:
								fieldClass = Timestamp.class;
								break;
							case Types.TINYINT:
								fieldClass = Short.class;
								break;
							case Types.VARBINARY:
							case Types.BINARY:
								fieldClass = InputStream.class;
								break;
							case Types.VARCHAR:
								fieldClass = String.class;
								break;
							default:
								fieldClass = null;
								break;
							}
							if (fieldClass != null) {
								fields.registerInGroup(ownerName,
										new ChildElement(fieldName,
												fieldClass));
							}
						}
						progressMonitor.worked(delta);
					}
				}
			} finally {
				// Runs whether the scan finishes, is cancelled or throws, so the connection is not
				// left open.
				closeResources();
			}
		} catch (DataSourceException e) {
			errorMessage = ErrorFormatter.getMessageText(e);			
		} catch (SQLException e) {
			errorMessage = ErrorFormatter.getMessageText(e);
		} finally {
			// Marks the monitor done on every path, including failures.
			progressMonitor.done();
		}
	}

	/**
	 * Returns false only when StatementHolder reports an error. In that case errorMessage holds
	 * it, statement stays null, and the open connection is closed by the caller's finally. A
	 * DataSourceException is thrown when no metadata can be obtained at all.
	 */
	private synchronized boolean openQuery(IProgressMonitor progressMonitor)
			throws DataSourceException, SQLException {
		progressMonitor.subTask("Opening connection");
		connection = dataSource.getConnection();
		progressMonitor.worked(500);
		progressMonitor.subTask("Compiling query");
		StatementHolder builder = new StatementHolder();
		builder.populateStatement(connection, queryContext, dataset, query);
		if (builder.getError() != null) {
			errorMessage = builder.getError();
			return false;
		} else {
			statement = builder.getStatement();
		}
		try {
			// Only metadata is needed, so at most one row is requested. A driver that rejects this
			// hint does not stop the scan.
			statement.setMaxRows(1);
		} catch (Throwable e) {
			// optional, ignored
		}
		try {
			statement.setFetchSize(1);
		} catch (Throwable e) {
			// optional, ignored
		}
		progressMonitor.worked(500);

		/*
		 * Execute the query for its result metadata; if that fails, fall back
		 * to the statement's metadata.
		 */
		progressMonitor.subTask("Retrieving metadata");
		// Kept so that, if the fallback also fails, the execution error becomes the cause of the
		// DataSourceException.
		SQLException sqlEx = null;
		try {
			progressMonitor.subTask("Executing query");
			resultSet = statement.executeQuery();		
			resultMetaData = resultSet.getMetaData();
		} catch (SQLException e) {
			sqlEx = e;			
		}
		// The fallback is PreparedStatement.getMetaData, which describes the columns without
		// running the query. JDBC lets it return null when the driver cannot, which leads to the
		// exception below.
		if (resultMetaData == null) {
			try {
				resultMetaData = statement.getMetaData();
			} catch (Throwable e) {
				// optional, ignored
			}
			if (resultMetaData == null) {
				throw new DataSourceException("Failed to retrieve query metadata",
						sqlEx);
			}
		}
		progressMonitor.worked(500);
		return true;
	}

	/**
	 * Closes in reverse order of opening and ignores close errors, so each later resource is still
	 * closed. The fields are nulled, so a second call does nothing.
	 */
	private synchronized void closeResources() {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException e) {
				// ignored
			}
			resultSet = null;
		}
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException e) {
				// ignored
			}
			statement = null;
		}
		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException e) {
				// ignored
			}
			connection = null;
		}
	}

	/**
	 * Performs the same column scan as run, but DataSourceException and SQLException propagate to
	 * the caller instead of being stored, and the monitor is not marked done.
	 */
	@SuppressWarnings("unused")
	private void scanColumns(IProgressMonitor progressMonitor)
			throws DataSourceException, SQLException {
		try {
			if (openQuery(progressMonitor)) {
				int columnCount = resultMetaData
						.getColumnCount();
				int delta = columnCount > 0 ? 1000 / columnCount
						: 0;
				for (int index = 1; index <= columnCount
						&& !progressMonitor.isCanceled(); index++) {
					String fieldName;
					if ((fieldName = resultMetaData.getColumnLabel(index)) == null
							|| fieldName.length() == 0) {
						fieldName = resultMetaData.getColumnName(index);
					}
					if (fieldName != null) {
						progressMonitor
								.subTask("Reading column " + fieldName);
						String ownerName = null;
						try {
							ownerName = resultMetaData.getTableName(index);
						} catch (Throwable e) {
							if (index == 1) {
								DesignerPlugin.logError(
										"Failed to retrieve table name for column",
										e);
							}
						}
						int sqlType = resultMetaData.getColumnType(index);
						// Map the JDBC column type to the field's value class.
						Class fieldClass;
						switch (sqlType) {
						case Types.ARRAY:
							fieldClass = null;
							break;
						case Types.BIGINT:
							fieldClass = Long.class;
							break;
						case Types.BOOLEAN:
							fieldClass = Boolean.class;
							break;
						case Types.BIT:
							fieldClass = Boolean.class;
							break;
						case Types.BLOB:
							fieldClass = InputStream.class;
							break;
						case Types.CHAR:
							fieldClass = String.class;
							break;
						case Types.CLOB:
							fieldClass = InputStream.class;
							break;
						case Types.DATALINK:
							fieldClass = null;
							break;
						case Types.DATE:
							fieldClass = java.util.Date.class;
							break;
						case Types.DECIMAL:
							fieldClass = BigDecimal.class;
							break;
						case Types.DISTINCT:
							fieldClass = null;
							break;
						case Types.DOUBLE:
							fieldClass = Double.class;
							break;
						case Types.FLOAT:
							fieldClass = Double.class;
							break;
						case Types.INTEGER:
							fieldClass = Integer.class;
							break;
						case Types.JAVA_OBJECT:
							fieldClass = null;
							break;
						case Types.LONGVARBINARY:
							fieldClass = InputStream.class;
							break;
						case Types.LONGVARCHAR:
							fieldClass = String.class;
							break;
						case Types.NULL:
							fieldClass = null;
							break;
						case Types.NUMERIC:
							fieldClass = BigDecimal.class;
							break;
						case Types.OTHER:
							fieldClass = null;
							break;
						case Types.REAL:
							fieldClass = Float.class;
							break;
						case Types.REF:
							fieldClass = null;
							break;
						case Types.SMALLINT:
							fieldClass = Short.class;
							break;
						case Types.STRUCT:
							fieldClass = null;
							break;
						case Types.TIME:
							fieldClass = Time.class;
							break;
						case Types.TIMESTAMP:
							fieldClass = Timestamp.class;
							break;
						case Types.TINYINT:
							fieldClass = Short.class;
							break;
						case Types.VARBINARY:
						case Types.BINARY:
							fieldClass = InputStream.class;
							break;
						case Types.VARCHAR:
							fieldClass = String.class;
							break;
						default:
							fieldClass = null;
							break;
						}
						if (fieldClass != null) {
							fields.registerInGroup(ownerName,
									new ChildElement(fieldName, fieldClass));
						}
					}
					progressMonitor.worked(delta);
				}
			}
		} finally {
			closeResources();
		}
	}

	/**
	 * Null after a successful scan, and also after a cancelled one.
	 */
	public final String getErrorMessage() {
		return errorMessage;
	}
}
