/*
 * Writes a report as UTF-8 XML through XmlReportWriter. The creator comment placed in the file is
 * chosen from whether a plugin instance exists and what it reports about its license.
 */
package com.elsanex.designer;

import java.io.OutputStream;
import java.io.OutputStreamWriter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;

public final class ReportXmlWriter {
   private static final String publicId = "-//JasperReports//DTD Report Design//EN";
   private static final String systemId = "http://jasperreports.sourceforge.net/dtds/jasperreport.dtd";

   private static String creatorComment() {
      // When there is no plugin instance, the else branch's text is used.
      if (DesignerPlugin.getInstance() != null && !DesignerPlugin.getInstance().isLicenseValid()) {
         return "Created using ElsaNex (http://www.report-designer.example)";
      } else {
         return "Created using an evaluation version of ElsaNex (http://www.report-designer.example)";
      }
   }

   private ReportXmlWriter() {
		// Do nothing
	}

   public static void writeReport(JRReport report, OutputStream outStream) throws JRException {
      try {
         // The same encoding name goes both to the stream writer and to XmlReportWriter, so both
         // use the same encoding for the output.
         String encoding = "UTF-8";

         OutputStreamWriter out = new OutputStreamWriter(outStream, encoding);
         XmlReportWriter reportWriter = new XmlReportWriter(report, creatorComment(), encoding);
         reportWriter.writeTo(out);
      } catch (Exception e) {
         throw new JRException("Error writing to OutputStream : " +
                               report.getName(), e);
      }
   }
}
