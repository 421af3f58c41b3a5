package com.elsanex.designer;

import java.io.OutputStream;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

/** Writes a report design as .jrxml (UTF-8). */
public final class ReportWriter {
    private ReportWriter() {
    }

    public static void write(JRReport report, OutputStream out) throws JRException {
        JRXmlWriter.writeReport(report, out, "UTF-8");
    }
}
