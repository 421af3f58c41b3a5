/*
 * Runnable with progress that connects to a data source, compiles a report query and executes it.
 * It reads the result's column metadata into a FieldRegistry grouped by table. run drives
 * scanColumns, which calls openAndExecute and releases the connection, statement and result set
 * through closeResources in a finally block. Report-fill and SQL errors, like a query compile
 * error, are not rethrown: their message is kept for getErrorMessage, so callers must check it
 * after run returns. The progress total of 2500 is spent as 500 each for connecting, compiling and
 * metadata, with up to 1000 spread over the columns.
 */
package com.elsanex.designer;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import net.sf.jasperreports.engine.JRQuery;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

/**
 * Job responsible for opening a connection to a data source and testing out a query to retrieve field names/types.
 */
public class FieldFetchJob implements IRunnableWithProgress {
	private DataConnection connectionProvider;
	private AbstractElement parameters;
	private CompilationState queryContext;
	private JRQuery query;
	/**
	 * Created once per job, so running the same job again adds fields to the same registry.
	 */
	private FieldRegistry fieldRegistry = new FieldRegistry();
	private Connection connection;
	private PreparedStatement statement;
	private ResultSet resultSet;
	private ResultSetMetaData resultMetaData;
	/**
	 * Stays null unless compiling, filling or an SQL step failed.
	 */
	private String errorMessage;

	public FieldFetchJob(DataConnection connection, CompilationState ctx, AbstractElement parameters, JRQuery query) {
		this.connectionProvider = connection;
		this.queryContext = ctx;
		this.parameters = parameters;
		this.query = query;
	}

	public FieldRegistry getFieldRegistry() {
		return fieldRegistry;
	}

	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		try {
			monitor.beginTask("Scanning query fields...", 2500);

			scanColumns(monitor);
		} catch (ReportFillException ex) {
			errorMessage = ExceptionMessages.getMessageText(ex);
		} catch (SQLException ex) {
			errorMessage = ExceptionMessages.getMessageText(ex);
		} finally {
			monitor.done();
		}
	}

	/**
	 * Returns false only when the compiler reports an error; every other failure leaves as an
	 * exception.
	 */
	private synchronized boolean openAndExecute(IProgressMonitor monitor) throws SQLException, ReportFillException {
		monitor.subTask("Opening connection");
		connection = connectionProvider.getConnection();
		monitor.worked(500);
		
		monitor.subTask("Compiling query");
		QueryCompiler compiler = new QueryCompiler();
		compiler.compile(connection, queryContext, parameters, query);
		
		if (compiler.getError() != null) {
			errorMessage = compiler.getError();
			return false;
		}
		
		statement = compiler.getStatement();

		try {
			// Fetch 1 row only
			statement.setMaxRows(1);
		} catch (Throwable t) {
			// ignore
		}
		try {
			statement.setFetchSize(1);
		} catch (Throwable t) {
			// ignore
		}
		
		monitor.worked(500);
		monitor.subTask("Retrieving metadata");
		
		SQLException sqlEx = null;
		
		// An execution failure is kept rather than thrown so the statement's own metadata can
		// still be tried. It becomes the cause only if that also yields nothing.
		try {
			monitor.subTask("Executing query");
			resultSet = statement.executeQuery();
			resultMetaData = resultSet.getMetaData();
		} catch (SQLException ex) {
			sqlEx = ex;
		}
		
		// Fall back to the statement's metadata when executing the query gave none
		if (resultMetaData == null) {
			try {
				resultMetaData = statement.getMetaData();
			} catch (Throwable t) {
				// ignore
			}
			
			if (resultMetaData == null) {
				throw new ReportFillException("Failed to retrieve query metadata", sqlEx);
			}
		}
		
		monitor.worked(500);
		return true;
	}

	/**
	 * Closes in reverse order of opening and ignores close errors. Each field is set to null, so a
	 * repeated call does nothing.
	 */
	private synchronized void closeResources() {
		if (resultSet != null) {
			try {
				resultSet.close();
			} catch (SQLException ex) {
				// ignore
			}
			resultSet = null;
		}
		
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException ex) {
				// ignore
			}
			statement = null;
		}

		if (connection != null) {
			try {
				connection.close();
			} catch (SQLException ex) {
				// ignore
			}
			connection = null;
		}
	}

	private void scanColumns(IProgressMonitor monitor) throws ReportFillException, SQLException {
		try {
			if (!openAndExecute(monitor)) {
				return;
			}

			int columnCount = resultMetaData.getColumnCount();
			
			// Splits 1000 units evenly with integer division; for example, 3 columns get 333 each,
			// 999 in all. Zero columns skip the division.
			int work = (columnCount > 0) ? (1000 / columnCount) : 0;
			
			// JDBC columns are numbered from 1. Cancelling stops the loop and leaves the registry
			// with the fields read so far.
			for (int i = 1; (i <= columnCount) && !monitor.isCanceled(); i++) {
				String fieldName = resultMetaData.getColumnLabel(i);
				// Falls back to the column name when the label is null or empty.
				if ((fieldName == null) || ( fieldName.length() == 0) ) {
					fieldName = resultMetaData.getColumnName(i);
				}
				
				if (fieldName != null) {
					monitor.subTask("Reading column " + fieldName);
					String tableName = null;
					
					try {
						tableName = resultMetaData.getTableName(i);
					} catch (Throwable t) {
						// Logging only for the first column means a driver that never supplies
						// table names logs one error, not one per column. The field is then filed
						// under a null table name, which the registry turns into "Unknown Table".
						if (i == 1) {
							// Catch problems retrieving table name
							DesignerPlugin.logError("Failed to retrieve table name for column", t);
						}
					}
					
					Class valueClass = SqlTypeMapper.toJavaClass(resultMetaData.getColumnType(i));
					// A column whose SQL type maps to no Java class is left out of the registry.
					if (valueClass != null) {
						fieldRegistry.addFieldToTable(tableName, fieldName, valueClass);
					}
				}
				monitor.worked(work);
			}
		} finally {
			closeResources();
		}
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
