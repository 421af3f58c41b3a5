package com.elsanex.designer;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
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
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Preferences;

/**
 * Factory class for creating the relevant <code>JRExporter</code> implementation,
 * prepopulated with the relevant options from the preferences.
 */
public class ExporterFactory
{

   /**
    * Static methods only.
    */
   private ExporterFactory()
   {
      super();
   }

   /**
    * Exports a specified report, using an exporter customized with relevant
    * options from the preferences.
    * 
    * @param document  the report document
    * @param jasperPrint  the Jasper print object to export
    * @param exporter  the exporter to use
    * @param progressMonitor  used to notify of progress
    * @throws JRException  if an error occurs during export
    * @throws MalformedURLException  if the document's classpath is badly specified
    */
   public static void exportDocument(ReportDocument document, JasperPrint jasperPrint, JRExporter exporter, IProgressMonitor progressMonitor) throws JRException, MalformedURLException, CoreException
   {
      // The page count sizes both the progress task and the page monitor below; an empty report is
      // counted as one page so the task always has work to report.
      int pageCount = jasperPrint.getPages().size();
      if (pageCount == 0)
      {
         pageCount = 1; // must be at least 1
      }
      progressMonitor.beginTask("Exporting", pageCount);
      
      //Use a classloader that includes the document's classpath.
      URL[] classpathUrls = ClasspathResolver.getFileClasspathUrls(document.getCompiledFile());
      // The plugin's class loader is the parent, so classes the plugin already sees are found
      // through it first and the document's classpath supplies the rest.
      URLClassLoader urlClassLoader = new URLClassLoader(classpathUrls, ExporterFactory.class.getClassLoader());
      // The previous context loader is saved so the finally block can put it back even when the
      // export throws.
      ClassLoader oldContextClassLoader = Thread.currentThread().getContextClassLoader();
      Thread.currentThread().setContextClassLoader(urlClassLoader);

      try
      {
         // Both parameters must be set before exportReport(); the page monitor is given the same
         // pageCount the task was begun with.
         exporter.setParameter(JRExporterParameter.PROGRESS_MONITOR, new PageExportProgressMonitor(progressMonitor, pageCount));
         exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
         exporter.exportReport();
      }
      finally
      {
         // Runs on success or failure, so the thread never keeps the document's class loader and
         // the progress task is always closed.
         Thread.currentThread().setContextClassLoader(oldContextClassLoader);
         try
         {
            urlClassLoader.close();
         }
         catch (IOException e)
         {
            // The export result does not depend on closing the document's loader.
         }
         progressMonitor.done();
      }
   }
   
   /**
    * Creates the PDF exporter.
    */
   public static JRExporter createPdfExporter()
   {
      JRPdfExporter pdfExporter = new JRPdfExporter();
      Preferences prefs = DesignerPlugin.getInstance().getPluginPreferences();
      // Only the exact strings "1.2" to "1.6" map to a version; any other preference value, empty
      // included, leaves PDF_VERSION unset.
      String version = prefs.getString("export.pdfPdfVersion");
      Character jrVersion = null;
      if ("1.2".equals(version))
      {
         jrVersion = JRPdfExporterParameter.PDF_VERSION_1_2;
      }
      else if ("1.3".equals(version))
      {
         jrVersion = JRPdfExporterParameter.PDF_VERSION_1_3;
      }
      else if ("1.4".equals(version))
      {
         jrVersion = JRPdfExporterParameter.PDF_VERSION_1_4;
      }
      else if ("1.5".equals(version))
      {
         jrVersion = JRPdfExporterParameter.PDF_VERSION_1_5;
      }
      else if ("1.6".equals(version))
      {
         jrVersion = JRPdfExporterParameter.PDF_VERSION_1_6;
      }
      if (jrVersion != null)
      {
         // The version constant is a Character, and the parameter is set as that Character.
         pdfExporter.setParameter(JRPdfExporterParameter.PDF_VERSION, jrVersion);
      }
      return pdfExporter;
   }
   
   /**
    * Creates the HTML exporter.
    */
   public static JRExporter createHtmlExporter()
   {
      JRHtmlExporter exporter = new JRHtmlExporter();
      Preferences prefs = DesignerPlugin.getInstance().getPluginPreferences();
      exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, ViewerPathUtil.nullIfBlank(prefs.getString("export.htmlEncoding")));
      // Each boolean preference is passed as Boolean.TRUE or Boolean.FALSE because exporter
      // parameters take objects, not primitives.
      exporter.setParameter(JRHtmlExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
            prefs.getBoolean("export.htmlRemoveEmptySpace") ? Boolean.TRUE : Boolean.FALSE);
      exporter.setParameter(JRHtmlExporterParameter.IS_WHITE_PAGE_BACKGROUND,
            prefs.getBoolean("export.htmlWhitePageBg") ? Boolean.TRUE : Boolean.FALSE);
      exporter.setParameter(JRHtmlExporterParameter.IS_USING_IMAGES_TO_ALIGN,
            prefs.getBoolean("export.useAlignImages") ? Boolean.TRUE : Boolean.FALSE);
      exporter.setParameter(JRHtmlExporterParameter.IS_WRAP_BREAK_WORD,
            prefs.getBoolean("export.htmlForceWordWrap") ? Boolean.TRUE : Boolean.FALSE);
      return exporter;
   }
   
   /**
    * Creates the XLS exporter.
    */
   public static JRExporter createXlsExporter()
   {
      JRXlsExporter exporter = new JRXlsExporter();
      Preferences prefs = DesignerPlugin.getInstance().getPluginPreferences();
      exporter.setParameter(JRXlsExporterParameter.IS_REMOVE_EMPTY_SPACE_BETWEEN_ROWS,
            prefs.getBoolean("export.xlsRemoveEmptySpace") ? Boolean.TRUE : Boolean.FALSE);
      exporter.setParameter(JRXlsExporterParameter.IS_WHITE_PAGE_BACKGROUND,
            prefs.getBoolean("export.xlsWhitePageBg") ? Boolean.TRUE : Boolean.FALSE);
      exporter.setParameter(JRXlsExporterParameter.IS_AUTO_DETECT_CELL_TYPE,
            prefs.getBoolean("export.xlsAutodetectCellType") ? Boolean.TRUE : Boolean.FALSE);
      return exporter;
   }
   
   /**
    * Creates the CSV exporter.
    */
   public static JRExporter createCsvExporter()
   {
      JRCsvExporter exporter = new JRCsvExporter();
      Preferences prefs = DesignerPlugin.getInstance().getPluginPreferences();
      exporter.setParameter(JRExporterParameter.CHARACTER_ENCODING, ViewerPathUtil.nullIfBlank(prefs.getString("export.csvEncoding")));
      exporter.setParameter(JRCsvExporterParameter.FIELD_DELIMITER, ViewerPathUtil.nullIfBlank(prefs.getString("export.csvFieldDelimiter")));
      // Only the record delimiter is unescaped, after the blank check; the field delimiter is used
      // as stored.
      exporter.setParameter(JRCsvExporterParameter.RECORD_DELIMITER, ViewerPathUtil.unescape(ViewerPathUtil.nullIfBlank(prefs.getString("export.csvRecordDelimiter"))));
      return exporter;
   }
   
   /**
    * Creates the XML exporter.
    */
   public static JRExporter createXmlExporter()
   {
      JRXmlExporter exporter = new JRXmlExporter();
      DesignerPlugin.getInstance().getPluginPreferences();
      return exporter;
   }
   
   /**
    * Creates the text exporter.
    */
   public static JRExporter createTextExporter()
   {
      JRTextExporter exporter = new JRTextExporter();
      DesignerPlugin.getInstance().getPluginPreferences();
      return exporter;
   }
   
   /**
    * Creates the RTF exporter.
    */
   public static JRExporter createRtfExporter()
   {
      JRRtfExporter exporter = new JRRtfExporter();
      DesignerPlugin.getInstance().getPluginPreferences();
      return exporter;
   }

}
