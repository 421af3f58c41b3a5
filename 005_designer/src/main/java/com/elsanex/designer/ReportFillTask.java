/*
 * Fills a report on a worker thread and keeps the result for the thread that started it, which
 * reads getPrint and getError after the thread ends. While the fill runs, System.out and
 * System.err go to the plugin console, and the original streams are restored afterwards.
 */
package com.elsanex.designer;

import java.io.PrintStream;
import java.util.Date;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

public class ReportFillTask implements Runnable
{
	private DataSource dataSource;
	private CompilationState state;
	private Map parameters;
	private JasperPrint print;
	private Throwable error;

	public ReportFillTask(DataSource dataSource,CompilationState state,Map parameters)
	{
		this.dataSource = dataSource;
		this.state = state;
		this.parameters = parameters;
	}

	public void run()
	{
		PrintStream tmpOut = System.out;
		PrintStream tmpErr = System.err;

		JasperConsole console = DesignerPlugin.getInstance().getConsole();
		// Writes a header with the report name, the resource path and the current time before the
		// fill's output.
		console.appendMessage("\n*** "+state.getDesigner().getName4()+"("+state.getResource().getFullPath().toOSString()+") "+new Date()+"\n");
		PrintStream out = new PrintStream(console.getOutputStream());
		PrintStream err = new PrintStream(console.getErrorOutputStream());

		try
		{
			System.setOut(out);
			System.setErr(err);
		}
		catch(java.lang.SecurityException ex)
		{
			out = null;
			err = null;
		}

		try
		{
			print = dataSource.fillReport(state.getReport(),parameters);
		}
		catch (Throwable ex)
		{
			// Catching Throwable keeps any failure from ending the thread silently; fillReport
			// rethrows it on the caller's thread.
			error = ex;
		}
		finally
		{
			if (out != null)
			{
				out.close();

				System.setOut(tmpOut);
			}
			if (err != null)
			{
				err.close();

				System.setErr(tmpErr);
			}
		}
	}

	/**
	 * Attempts to cancel the running report by disposing of the data source.
	 */
	public void cancel()
	{
		// Works by disposing the data source under the running fill; the fill may end with an
		// error rather than stopping cleanly.
		dataSource.dispose();
	}
	
	public JasperPrint getPrint()
	{
		return print;
	}

	public Throwable getError()
	{
		return error;
	}
}
