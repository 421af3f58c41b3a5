/*
 * Writes a report as JRXML, preceded by its own XML declaration with the given encoding and a
 * comment line. writeReport writes that header first, then installs a NoPrologXmlWriter as the
 * write helper and lets JRXmlWriter write the rest. Any IOException leaves writeReport unwrapped
 * through sneakyThrow. The comment text is written as is between the comment markers.
 */
package com.elsanex.designer;

import java.io.IOException;
import java.io.Writer;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.util.JRXmlWriteHelper;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

final class XmlReportWriter extends JRXmlWriter {

    private final String encoding;

    private final String comment;

    public XmlReportWriter(JRReport report, String comment, String encoding) {
        super(report, encoding);
        this.comment = comment;
        this.encoding = encoding;
    }

    /**
     * Public entry point that does the same as writeReport.
     */
    public final void writeTo(Writer writer) {
        writeReport(writer);
    }

    private void setWriter(JRXmlWriteHelper writer) {
        this.writer = writer;
    }

    protected final void useWriter(JRXmlWriteHelper writer) {
        // Intentionally empty; the helper is set in writeReport
    }

    @Override
    protected final void writeReport(Writer writer) {
        try {
            // Write the header
            writeHeader(writer);

            // Route the output through the custom write helper
            NoPrologXmlWriter prologWriter = new NoPrologXmlWriter(writer);
            // Installed after the header and before the inherited write, so the report body goes
            // through this helper.
            this.setWriter(prologWriter);

            // Write the report
            super.writeReport(writer);
        } catch (IOException e) {
            // Rethrow unchanged without declaring it
            throw XmlReportWriter.<RuntimeException>sneakyThrow(e);
        }
    }

    private void writeHeader(Writer writer) throws IOException {
        writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
        writer.write("<!-- " + comment + " -->\n");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
