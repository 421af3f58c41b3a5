/*
 * Builds a one-field JasperReports design whose text expression is written in the runtime's
 * expression language, compiles it with CFRptCompiler, and fills it from two rows with totals 2
 * and 5. Filling evaluates the expressions against a page context, so each test first binds one
 * and gives it a ReportPage. One test checks the filled text and a FlashPaper export into a
 * CFDocument. Another checks that export leaves added shapes on the page, and a third checks that
 * an unknown variable makes the fill fail.
 */
package coldfusion.runtime.report;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.document.CFDocument;
import coldfusion.document.FlashPaperWriter;
import coldfusion.filter.FusionContext;
import coldfusion.runtime.CFPage;
import coldfusion.testsupport.Http;

import com.lowagie.text.Rectangle;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.base.JRBasePrintRectangle;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;
import net.sf.jasperreports.engine.util.JRProperties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A report whose expressions are in the runtime's language fills and exports as FlashPaper. */
public class ReportTest
{
    /** The page that runs the report. */
    public static class ReportPage extends CFPage
    {
        protected Object runPage() { return null; }
    }

    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
    }

    /**
     * Returns a 300 by 200 design with a Double field named total and a 20-high detail band
     * holding one text field. That field's String expression is the given text, and the language
     * set here selects CFRptCompiler's language for it.
     */
    static JasperDesign design(String expression) throws Exception
    {
        JasperDesign d = new JasperDesign();
        d.setName("totals");
        d.setLanguage(CFRptCompiler.LANGUAGE);
        d.setPageWidth(300);
        d.setPageHeight(200);
        d.setColumnWidth(300);
        JRDesignField f = new JRDesignField();
        f.setName("total");
        f.setValueClass(Double.class);
        d.addField(f);
        JRDesignBand detail = new JRDesignBand();
        detail.setHeight(20);
        JRDesignTextField t = new JRDesignTextField();
        t.setWidth(200);
        t.setHeight(20);
        JRDesignExpression e = new JRDesignExpression();
        e.setValueClass(String.class);
        e.setText(expression);
        t.setExpression(e);
        detail.addElement(t);
        d.setDetail(detail);
        return d;
    }

    public static JasperPrint fill(String expression) throws Exception
    {
        // Registers CFRptCompiler as the JasperReports compiler class, a process-wide property,
        // before compiling.
        JRProperties.setProperty(JRProperties.COMPILER_CLASS, CFRptCompiler.class.getName());
        JasperReport report = JasperCompileManager.compileReport(design(expression));
        // Each row is a map keyed by the field name, read through JRMapCollectionDataSource.
        List rows = new ArrayList();
        for (double v : new double[] { 2, 5 })
        {
            Map row = new HashMap();
            row.put("total", Double.valueOf(v));
            rows.add(row);
        }
        // An empty parameter map is passed, and the design declares no parameters.
        return JasperFillManager.fillReport(report, new HashMap(), new JRMapCollectionDataSource(rows));
    }

    @Test
    void expressionsEvaluateWhileFillingAndTheReportExports() throws Exception
    {
        FusionContext fc = new Http().context("/tmp/report.cfm");
        // The report's expressions are evaluated under this page, so it is set before fill runs.
        fc.pageContext.setPage(new ReportPage());
        // With totals 2 and 5, the expression gives "Total: 4" and "Total: 10", the doubles
        // printed without a decimal part.
        JasperPrint print = fill("\"Total: \" & (QUERY.total * 2)");
        List texts = new ArrayList();
        for (Object p : print.getPages())
            for (Object el : ((JRPrintPage) p).getElements())
                if (el instanceof JRPrintText)
                    texts.add(((JRPrintText) el).getText());
        assertEquals(List.of("Total: 4", "Total: 10"), texts);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 300 by 200 page with zero margins matches the report size.
        CFDocument doc = new CFDocument(new Rectangle(300, 200), 0f, 0f, 0f, 0f);
        FlashPaperWriter writer = FlashPaperWriter.getInstance(doc, out);
        // The document is opened before the exporter draws into it.
        doc.open();
        CFFlashPaperExporter2 exporter = new CFFlashPaperExporter2(doc, writer);
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        // The exporter draws through a Graphics2D of the same 300 by 200 size, taken from the
        // writer's direct content.
        exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, writer.getDirectContent().createGraphics(300, 200));
        exporter.exportReport();
        assertEquals("%PDF", new String(out.toByteArray(), 0, 4, "ISO-8859-1"));
        // Two 20-high detail rows fit on the 200-high page, so one page is expected.
        assertEquals(1, doc.getTotalPageCount());
    }

    @Test
    void exportKeepsTheShapesInTheReport() throws Exception
    {
        FusionContext fc = new Http().context("/tmp/report.cfm");
        fc.pageContext.setPage(new ReportPage());
        JasperPrint print = fill("\"Total: \" & QUERY.total");
        JRPrintPage page = (JRPrintPage) print.getPages().get(0);
        JRBasePrintRectangle box = new JRBasePrintRectangle(print.getDefaultStyleProvider());
        box.setWidth(100);
        box.setHeight(10);
        // The rectangle is added after filling, straight onto the first page.
        page.addElement(box);
        // Built without a document or writer, this exporter is given its output stream through the
        // OUTPUT_STREAM parameter.
        CFFlashPaperExporter2 exporter = new CFFlashPaperExporter2();
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, new ByteArrayOutputStream());
        exporter.exportReport();
        assertTrue(page.getElements().contains(box), "the exported report keeps its rectangle for the next export");
    }

    @Test
    void unknownVariableFailsTheFill() throws Exception
    {
        FusionContext fc = new Http().context("/tmp/report.cfm");
        fc.pageContext.setPage(new ReportPage());
        // The expression names a field not in the design and a variable never set; the test
        // accepts any exception from fill.
        assertThrows(Exception.class, () -> fill("QUERY.nothing & undefinedVariable"));
    }
}
