package com.elsanex.designer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLClassLoader;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Preferences;

import com.elsanex.designer.builder.ClasspathBuilder;

/**
 * A static utility class that creates and performs exports
 * 
 */
public class ExporterFactory
{
	/**
	 * No instances
	 */
	private ExporterFactory()
	{
	}

	/**
	 * Export a document in the specified format, using the specified exporter.
	 * 
	 * @param query Used to retrieve the classpath of the current project
	 * @param print The document to export
	 * @param exporter The exporter to use
	 * @param monitor Used to report and cancel progress
	 */
	public static void export(DataSourceQuery query,JasperPrint print,JRExporter exporter,IProgressMonitor monitor)
		throws CoreException, MalformedURLException, JRException
	{
		// The monitor needs at least one unit of work, so an empty print with no pages still
		// counts as one unit of progress.
		int pages;

		if ((pages = print.getPages().size()) == 0)
		{
			pages = 1;
		}

		monitor.beginTask(
			"Exporting",
			pages);
		// The loader sees the project's file classpath first and falls back to this plugin's
		// loader. This lets the export resolve classes that exist only in the report's project.
		URLClassLoader classLoader =
			new URLClassLoader(
				ClasspathBuilder.getFileClasspathUrls(query.getProject()),
				ExporterFactory.class.getClassLoader());

		// The caller's context loader is kept so the finally block can put it back.
		ClassLoader saveLoader =
			Thread
				.currentThread()
				.getContextClassLoader();
		// The project loader is installed as the thread's context loader only while the export
		// runs.
		Thread
			.currentThread()
			.setContextClassLoader(
				classLoader);
		try
		{
			// Both parameters must be set before exportReport. The page count passed here matches
			// the total given to beginTask.
			exporter.setParameter(
				JRExporterParameter.PROGRESS_MONITOR,
				new PageProgressMonitor(
					monitor,
					pages));
			exporter.setParameter(
				JRExporterParameter.JASPER_PRINT,
				print);
			exporter.exportReport();
		}
		finally
		{
			// The caller's loader is restored and the monitor is finished even when the export
			// throws.
			Thread
				.currentThread()
				.setContextClassLoader(
				saveLoader);
			try
			{
				classLoader.close();
			}
			catch (IOException e)
			{
				// The export result does not depend on closing the project loader.
			}
			monitor.done();
		}
	}

	/**
	 * Create a PDF exporter
	 * 
	 * @return a PDF exporter
	 */
	public static JRExporter createPdfExporter()
	{
		JRPdfExporter exporter = new JRPdfExporter();
		Preferences prefs =
			DesignerPlugin
				.getInstance()
				.getPluginPreferences();
		// Only the exact strings 1.2 to 1.6 are recognised. Any other value, including an empty
		// one, leaves the exporter's own default PDF version in place.
		String versionStr = prefs.getString("export.pdfPdfVersion");
		Character version = null;
		if ("1.2".equals(versionStr))
		{
			version = JRPdfExporterParameter.PDF_VERSION_1_2;
		} else if ("1.3".equals(versionStr))
		{
			version = JRPdfExporterParameter.PDF_VERSION_1_3;
		} else if ("1.4".equals(versionStr))
		{
			version = JRPdfExporterParameter.PDF_VERSION_1_4;
		} else if ("1.5".equals(versionStr))
		{
			version = JRPdfExporterParameter.PDF_VERSION_1_5;
		} else if ("1.6".equals(versionStr))
		{
			version = JRPdfExporterParameter.PDF_VERSION_1_6;
		}
		if (version != null)
		{
			exporter.setParameter(
				JRPdfExporterParameter.PDF_VERSION,
				version);
		}
		return exporter;
	}

	/**
	 * Create an HTML exporter with preferences initialized.
	 * 
	 * @return an HTML exporter
	 */
	public static JRExporter createHtmlExporter()
	{
		JRHtmlExporter exporter = new JRHtmlExporter();
		Preferences prefs =
			DesignerPlugin
				.getInstance()
				.getPluginPreferences();
		// The encoding preference goes through blankToNull before it is handed to the exporter.
		exporter.setParameter(
			JRExporterParameter.CHARACTER_ENCODING,
			GuideCodec.blankToNull(
				prefs.getString("export.htmlEncoding")));
		// Exporter parameters take objects, so each boolean preference is wrapped as Boolean.TRUE
		// or Boolean.FALSE.
		exporter.setParameter(
			JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
			prefs.getBoolean("export.htmlRemoveEmptySpace")
				? Boolean.TRUE
				: Boolean.FALSE);
		exporter.setParameter(
			JRHtmlExporterParameter.IS_WHITE_PAGE_BACKGROUND,
			prefs.getBoolean("export.htmlWhitePageBg")
				? Boolean.TRUE
				: Boolean.FALSE);
		exporter.setParameter(
			JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
			prefs.getBoolean("export.useAlignImages") ? Boolean.TRUE : Boolean.FALSE);
		exporter.setParameter(
			JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,
			prefs.getBoolean("export.htmlForceWordWrap")
				? Boolean.TRUE
				: Boolean.FALSE);

		return exporter;
	}

	/**
	 * Create an XLS exporter with preferences initialized.
	 * 
	 * @return an XLS exporter
	 */
	public static JRExporter createXlsExporter()
	{
		JRXlsExporter exporter = new JRXlsExporter();
		Preferences prefs =
			DesignerPlugin
				.getInstance()
				.getPluginPreferences();

		exporter.setParameter(
			JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
			prefs.getBoolean("export.xlsRemoveEmptySpace")
				? Boolean.TRUE
				: Boolean.FALSE);
		exporter.setParameter(
			JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
			prefs.getBoolean("export.xlsWhitePageBg")
				? Boolean.TRUE
				: Boolean.FALSE);
		exporter.setParameter(
			JRXlsExporterParameter.IS_AUTO_DETECT_CELL_TYPE,
			prefs.getBoolean("export.xlsAutodetectCellType")
				? Boolean.TRUE
				: Boolean.FALSE);
		return exporter;
	}

	/**
	 * Create a CSV exporter with preferences initialized.
	 * 
	 * @return a CSV exporter
	 */
	public static JRExporter createCsvExporter()
	{
		JRCsvExporter exporter = new JRCsvExporter();
		Preferences prefs =
			DesignerPlugin
				.getInstance()
				.getPluginPreferences();
		exporter.setParameter(
			JRExporterParameter.CHARACTER_ENCODING,
			GuideCodec.blankToNull(
				prefs.getString("export.csvEncoding")));
		exporter.setParameter(
			JRCsvExporterParameter.FIELD_DELIMITER,
			GuideCodec.blankToNull(
				prefs.getString("export.csvFieldDelimiter")));

		// The preference holds the delimiter as typed text. For example, the text
		// backslash-r-backslash-n becomes a real carriage return and newline.
		// Only the backslash-r, backslash-t and backslash-n sequences are rewritten, into a carriage
		// return, a tab and a newline. Any other backslash sequence stays as typed.
		String recordDelimiter = GuideCodec.unescapeText(GuideCodec.blankToNull(prefs.getString("export.csvRecordDelimiter")));
		exporter.setParameter(
			JRCsvExporterParameter.RECORD_DELIMITER,
			recordDelimiter);

		return exporter;
	}

	/**
	 * Create an XML exporter.
	 * 
	 * @return an XML exporter
	 */
	public static JRExporter createXmlExporter()
	{
		JRXmlExporter exporter = new JRXmlExporter();
		DesignerPlugin
			.getInstance()
			.getPluginPreferences();
		return exporter;
	}

	/**
	 * Create a text exporter.
	 * 
	 * @return a text exporter
	 */
	public static JRExporter createTextExporter()
	{
		JRTextExporter exporter = new JRTextExporter();
		DesignerPlugin
			.getInstance()
			.getPluginPreferences();
		// The text exporter refuses to run without a character cell size: one character per
		// 7 x 14 pixels of the page, about a 10-point monospaced font.
		exporter.setParameter(JRTextExporterParameter.CHARACTER_WIDTH, new Integer(7));
		exporter.setParameter(JRTextExporterParameter.CHARACTER_HEIGHT, new Integer(14));

		return exporter;
	}

	/**
	 * Create an RTF exporter.
	 * 
	 * @return an RTF exporter
	 */
	public static JRExporter createRtfExporter()
	{
		JRRtfExporter exporter = new JRRtfExporter();
		DesignerPlugin
			.getInstance()
			.getPluginPreferences();

		return exporter;
	}
}
