/*
 * Turns a report query into a JDBC PreparedStatement for a connection. Plain queries are prepared
 * from their text. Queries with parameter chunks are first validated, then built by the
 * JasperReports JDBC query executer under the compiled report's class loader. Callers read
 * getStatement and getErrorMessage afterwards. SQL errors from the plain path propagate instead of
 * becoming a message.
 */
package com.elsanex.designer;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRQueryChunk;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRBaseFiller;
import net.sf.jasperreports.engine.fill.JRFiller;
import net.sf.jasperreports.engine.query.JRJdbcQueryExecuter;

public class QueryCompiler {

	private PreparedStatement statement;
	
	private String errorMessage;
	
	public PreparedStatement getStatement() {
		return statement;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
	
	/**
	 * Clearing both results first keeps values from an earlier call out of this one.
	 */
	public void prepare(Connection conn, ReportDocument reportDocument, AbstractElement element, JRQuery query) throws SQLException {
		statement = null;
		errorMessage = null;
		
		boolean hasParameterChunks = hasParameterChunks(query);
		
		// Parameterized queries need an element to validate against, so without one only the
		// message is set and no statement is made.
		if (hasParameterChunks && element == null) {
			errorMessage = "Parameters cannot be used in the query until the report is created.";
			return;
		}
		
		if (hasParameterChunks) {
			prepareWithParameters(conn, reportDocument, element, query);
		} else {
			prepareSimple(conn, query);
		}
		
	}

	private void prepareSimple(Connection conn, JRQuery query) throws SQLException {
		statement = conn.prepareStatement(query.getText());
	}
	
	private void prepareWithParameters(Connection conn, ReportDocument reportDocument, AbstractElement element, JRQuery query) {
		
		// Validation problems stop preparation, and only the first error's message is reported.
		ProblemCollector collector = new ProblemCollector(element.getReportDesign());
		element.validateQuery(query, collector);
		if (collector.hasErrors()) {
			errorMessage = collector.firstError().getMessage();
			return;
		}
		
		try {
			// The new class loader sees the compiled report's classpath, with this class's loader
			// as parent. The thread context loader is swapped to it only while the statement is
			// created and is restored in finally, even on failure.
			URLClassLoader compiledReportClasspath = new URLClassLoader(ClasspathResolver.getFileClasspathUrls(reportDocument.getCompiledFile()), getClass().getClassLoader());
			ClassLoader savedSystemClassLoader = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(compiledReportClasspath);
			try {
				statement = createReportStatement(reportDocument.getCompiledReport(), element.getDataset(), conn, query);
			} finally {
				Thread.currentThread().setContextClassLoader(savedSystemClassLoader);
				try {
					compiledReportClasspath.close();
				} catch (IOException e) {
					DesignerPlugin.logInternalError(e);
				}
			}
		} catch (Exception e) {
			// Any failure here is logged and stored as the error message instead of being thrown.
			DesignerPlugin.logInternalError(e);
			errorMessage = ExceptionMessages.getMessageText(e);
		}
	}
	
	/**
	 * Builds a filler for the compiled report and, through reflection, passes it a parameter map
	 * that holds the connection under REPORT_CONNECTION. It then hands the filler's full parameter
	 * map to a JRJdbcQueryExecuter, calls its createStatement reflectively and reads back its
	 * statement field.
	 */
	private PreparedStatement createReportStatement(JasperReport jasperReport, JRDataset dataset, Connection conn, JRQuery query) throws InvocationTargetException, JRException {
		JRBaseFiller filler = JRFiller.createFiller(jasperReport);
		Map parameters = new HashMap();
		parameters.put("REPORT_CONNECTION", conn);
		ReflectionUtils.invokeMethod(filler, "setParameters", new Class[]{mapClass == null ? mapClass = loadClass("java.util.Map") : mapClass}, new Object[]{parameters});
		Map builtInParameters = (Map) ReflectionUtils.invokeMethod(filler, "getParametersMap", null, null);
		JRJdbcQueryExecuter queryExecuter = new JRJdbcQueryExecuter(dataset, builtInParameters);
		ReflectionUtils.invokeNoArgMethod(queryExecuter, "createStatement");
		return (PreparedStatement) ReflectionUtils.getField(queryExecuter, "statement"); 
	}
	
	/**
	 * Returns true at the first parameter or parameter-clause chunk. A null or empty chunk array
	 * gives false.
	 */
	private static boolean hasParameterChunks(JRQuery query) {
		JRQueryChunk[] chunks = query.getChunks();
		if (chunks != null && chunks.length > 0) {
			for (int i = 0; i < chunks.length; i++) {
				byte chunkType = chunks[i].getType();
				if (chunkType == JRQueryChunk.TYPE_PARAMETER_CLAUSE || chunkType == JRQueryChunk.TYPE_PARAMETER) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Set to the Map class on first use in createReportStatement and reused after that.
	 */
	public static Class mapClass;

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError.
	 */
	public static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	
}
