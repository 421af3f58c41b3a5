/*
 * Prepares a JDBC statement for a report query and exposes it through getStatement, or a message
 * explaining why none was made through getError. populateStatement clears both, then prepares the
 * query text directly when it has no parameter chunks. Otherwise it validates the query against
 * the report and builds the statement through a JasperReports filler and JDBC query executer under
 * a temporary loader for the data source classpath. On that path exceptions become the error text;
 * on the direct path a SQLException propagates unchecked.
 */
package com.elsanex.designer;

import java.io.IOException;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import com.elsanex.designer.builder.ClasspathBuilder;
import net.sf.jasperreports.engine.JRDataset;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.JRQueryChunk;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.fill.JRBaseFiller;
import net.sf.jasperreports.engine.fill.JRFiller;
import net.sf.jasperreports.engine.query.JRJdbcQueryExecuter;

public final class StatementHolder
{ 
   
   private PreparedStatement statement;
   private String error; 
   
   public final PreparedStatement getStatement()
   {
      return statement;
   }

   public final String getError()
   {
      return error;
   }
   
   private void prepareStatement(Connection connection, JRQuery query)
   {
   	try 
   	{
			statement = connection.prepareStatement(query.getText());
		}    
   	catch (SQLException e) 
   	{
   		throw rethrowUnchecked(e);
       }
   }

   public final void populateStatement(Connection connection, DataSourceQuery dsQuery, BaseDesigner report, JRQuery query)
   {
   	statement = null;
   	error = null;

   	boolean hasParameters = hasParameterChunks(query);
   	// Without a report, only the message is set and the statement stays null.
   	if (hasParameters && report == null) 
   	{
   		error = "Parameters cannot be used in the query until the report is created.";
   		return;
   	}
   	
   	if (hasParameters)
   	{
      	loadAndPrepare(connection, dsQuery, report, query);
   	}
   	else
   	{
   		prepareStatement(connection, query);
   	}
   }
   
	private void loadAndPrepare(Connection connection, DataSourceQuery dsQuery, BaseDesigner report, JRQuery query) 
	{
		ErrorCollector collector = new ErrorCollector(report.getReport());
		report.validateQuery(query, collector);
		// Validation problems stop the call before any class loader is made; only the first
		// problem's message is kept.
		if (collector.hasErrors())
		{
			error = collector.getFirstProblem().getMessage();
			return;
		}
		try
		{
			// Uses this class's loader as parent and is installed as the thread context loader, so
			// class loading through the context loader during statement creation sees the data
			// source classpath.
			URLClassLoader loader = new URLClassLoader(ClasspathBuilder.getClasspathUrls(dsQuery.getClasspath()), getClass().getClassLoader());
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
			Thread.currentThread().setContextClassLoader(loader);
			try
			{
				JasperReport jasperReport = dsQuery.getJasperReport();
				JRDataset jrDataset = report.getDataset();
				statement = createStatement(jasperReport, jrDataset, connection);
			}
			finally
			{
				// The previous context loader is restored and the loader closed in finally, even when
				// statement creation throws.
				Thread.currentThread().setContextClassLoader(oldLoader);	
				try
				{
					loader.close();
				}
				catch (IOException e)
				{
					DesignerPlugin.logInternalError(e);
				}
			}
		} 
		catch (Exception e)
		{
			DesignerPlugin.logError("Internal Error", e);
			error = ErrorFormatter.getMessageText(e);
		}
	}
	
	private static PreparedStatement createStatement(JasperReport jasperReport, JRDataset jrDataset, Connection connection) throws JRException
	{
		JRBaseFiller filler = JRFiller.createFiller(jasperReport);
		Map map = new HashMap();
		// The connection goes under REPORT_CONNECTION, the parameter from which the JasperReports
		// JDBC executer takes its connection.
		map.put("REPORT_CONNECTION", connection);
		Reflection.invokeMethod(filler, "setParameters", new Class[] { Map.class}, new Object[] { map});
		Map localContext = (Map)Reflection.invokeMethod(filler, "getParametersMap", null, null);
		JRJdbcQueryExecuter executer = new JRJdbcQueryExecuter(jrDataset, localContext);
		Reflection.invokeMethod(executer, "createStatement", new Class[] { }, new Object[] { });
		// The prepared statement is read from the executer's field named statement.
		return (PreparedStatement)Reflection.getField(executer, "statement");
	}

	private static boolean hasParameterChunks(JRQuery jrQuery) 
	{
		// Null or empty chunks mean no parameters; for example, a $P{id} reference in a where
		// clause gives a parameter chunk.
		JRQueryChunk[] chunks = jrQuery.getChunks();
		if (chunks != null && chunks.length > 0)
		{
			for (int i = 0; i < chunks.length; i++) 
			{
				byte chunkType = chunks[i].getType();
				if (chunkType == JRQueryChunk.TYPE_PARAMETER || chunkType == JRQueryChunk.TYPE_PARAMETER_CLAUSE)
				{
					return true;
				}
			}
		}
		return false;
	}

	// passes a checked exception on to the caller without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original SQLException is thrown unchanged.
		throw (T)thrown;
	}
}
