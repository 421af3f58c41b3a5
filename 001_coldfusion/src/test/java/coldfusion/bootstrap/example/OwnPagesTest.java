/*
 * Starts the runtime's embedded server on a free local port over a temporary web root. The root
 * holds the example site plus five extra pages, each a .cfm file mapped to a nested page class,
 * and the tests check the pages' output over HTTP. The page classes build tags in code and run
 * them through runTag with a parent tag and a body, and query parameters pick each variant. Tests
 * fetch a page through get, then check its markup, follow a movie link, or parse a returned PDF
 * with textPositions to compare where text lands.
 */
package coldfusion.bootstrap.example;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.bootstrap.Launcher;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.runtime.report.CFFlashPaperExporter2;
import coldfusion.runtime.report.ReportTest;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.html.form.CalendarTag;
import coldfusion.tagext.html.form.FormTag;
import coldfusion.tagext.html.form.SelectTag;
import coldfusion.tagext.html.form.TextinputTag;
import coldfusion.tagext.lang.DocumentItemTag;
import coldfusion.tagext.lang.DocumentSectionTag;
import coldfusion.tagext.lang.DocumentTag;

import com.dorrotor.typeInfo.InterfaceInfo;
import com.dorrotor.typeInfo.InterfaceInfoCOM;
import com.dorrotor.typeInfo.MacroViewer;
import com.dorrotor.typeInfo.MethodInfo;
import com.dorrotor.typeInfo.VARInfo;
import com.linar.jintegra.Dispatch;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.jasperreports.engine.JRExporterParameter;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Pages of a site's own, registered beside the example site and served from the runtime's start. */
class OwnPagesTest
{
    /**
     * Set once in start and shared by every test; base holds the scheme, host and actual port that
     * get puts in front of each path.
     */
    static Server server;
    static String base;

    abstract static class Page extends ExamplePage
    {
        /**
         * Returns null when the parameter is absent; a parameter given with no value, such as
         * ?section=, comes back as an empty string, and the pages below treat the two cases
         * differently.
         */
        String param(String name)
        {
            return pageContext.getRequest().getParameter(name);
        }
    }

    /** A Flash form with a text input, a select and a calendar; ?calendar: a calendar in an HTML form. */
    public static class FlashFormPage extends Page
    {
        protected Object runPage() throws Exception
        {
            final FormTag form = new FormTag();
            form.setName("trip");
            // Without ?calendar the form is a Flash form holding all three controls; with it the
            // form stays HTML and only the calendar is added, and the test expects that calendar
            // still to be written as a movie.
            if (param("calendar") == null)
                form.setFormat("flash");
            runTag(form, null, () -> {
                if (param("calendar") == null)
                {
                    TextinputTag who = new TextinputTag();
                    who.setPageContext(pageContext);
                    who.setName("traveller");
                    runTag(who, form, null);
                    // The select's options come from this one-row query with columns id and label,
                    // stored as a page attribute under the name passed to setQuery; setValue and
                    // setDisplay choose which column fills each option's data and which fills its
                    // label.
                    QueryTable modes = new QueryTable(new String[] { "id", "label" });
                    modes.addRow(new Object[] { "t", "Train" });
                    pageContext.setAttribute("modes", modes);
                    SelectTag mode = new SelectTag();
                    mode.setPageContext(pageContext);
                    mode.setName("mode");
                    mode.setQuery("modes");
                    mode.setValue("id");
                    mode.setDisplay("label");
                    runTag(mode, form, null);
                }
                CalendarTag departure = new CalendarTag();
                departure.setPageContext(pageContext);
                departure.setName("departure");
                // Given year first; the test expects the movie's FlashVars to carry it month first
                // and percent-encoded.
                departure.setSelectedDate("2026-03-01");
                runTag(departure, form, null);
            });
            return null;
        }
    }

    /** A document (?format, margins ?margin, a section with top margin ?section, ?item a header item). */
    public static class DocumentPage extends Page
    {
        protected Object runPage() throws Exception
        {
            final DocumentTag doc = new DocumentTag();
            doc.setPageContext(pageContext);
            // The format comes straight from ?format and may be null; the tests use pdf and
            // flashpaper.
            doc.setFormat(param("format"));
            if (param("margin") != null)
            {
                doc.setMargintop(Double.parseDouble(param("margin")));
                doc.setMarginleft(Double.parseDouble(param("margin")));
            }
            // Without ?section the body is one HTML block with two headings plus a footer, which
            // gives four pieces of text in the PDF: Heading, Text, Closing and Footnote.
            if (param("section") == null)
            {
                doc.setFootercontent("<p>Footnote</p>");
                runTag(doc, null, () -> pageContext.getOut().write(
                    "<html><body><h2>Heading</h2><p>Text</p><h2>Closing</h2></body></html>"));
                return null;
            }
            runTag(doc, null, () -> {
                DocumentSectionTag section = new DocumentSectionTag();
                section.setPageContext(pageContext);
                // An empty ?section= adds a section but keeps the document's top margin; a number
                // overrides that margin for this section.
                if (param("section").length() > 0)
                    section.setMargintop(Double.parseDouble(param("section")));
                runTag(section, doc, () -> {
                    if (param("item") != null)
                    {
                        DocumentItemTag header = new DocumentItemTag();
                        header.setPageContext(pageContext);
                        header.setType("header");
                        runTag(header, section, () -> pageContext.getOut().write("<p>Letterhead</p>"));
                    }
                    pageContext.getOut().write("<html><body><p>Text</p></body></html>");
                });
            });
            return null;
        }
    }

    /** A filled report sent as FlashPaper through the exporter's own graphics. */
    public static class ReportPage extends Page
    {
        protected Object runPage() throws Exception
        {
            // The content type is set before the exporter writes to the response's stream, and the
            // test reads the body with a PDF reader.
            HttpServletResponse response = (HttpServletResponse) pageContext.getResponse();
            response.setContentType("application/pdf");
            CFFlashPaperExporter2 exporter = new CFFlashPaperExporter2();
            // The report is filled by ReportTest with the given expression as its text; both
            // JASPER_PRINT and OUTPUT_STREAM must be set before exportReport runs.
            exporter.setParameter(JRExporterParameter.JASPER_PRINT, ReportTest.fill("\"Total: \" & QUERY.total"));
            exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, response.getOutputStream());
            exporter.exportReport();
            return null;
        }
    }

    /** A component of the site's own. */
    public interface IInvoice
    {
        String getCustomer();
        void setCustomer(String customer);
        double total(int[] lines, boolean taxed);
    }

    /**
     * Backs the progid registered in start; its type info lists only what IInvoice declares, so
     * notInTheInterface must not appear in the page.
     */
    public static class Invoice implements IInvoice
    {
        private String customer = "ACME";
        public String getCustomer() { return customer; }
        public void setCustomer(String customer) { this.customer = customer; }
        public double total(int[] lines, boolean taxed) { return lines.length; }
        public void notInTheInterface() {}
    }

    /** The type info of the component named by ?progid, through the type-info viewer. */
    public static class TypeInfoPage extends Page
    {
        /**
         * Subclassed only to set the protected _info field from the COM info, so the inherited
         * asString, getProperties and getMethodInfo work on it.
         */
        static class Reader extends InterfaceInfo
        {
            Reader(InterfaceInfoCOM info) { _info = info; }
        }

        protected Object runPage() throws Exception
        {
            MacroViewer viewer = new MacroViewer();
            // The viewer resolves ?progid to the component's type info; for an unknown progid the
            // test expects the response to contain "Moniker cannot be bound" followed by the name.
            Reader info = new Reader(new InterfaceInfoCOM(viewer.getInfoGivenProgID(param("progid"))));
            // The output is the interface name and CLSID, then one line per property (its text and
            // flag) and one per method (its text, parameter codes and return code).
            StringBuilder sb = new StringBuilder(info.asString() + " " + info.getCLSID() + "\n");
            for (VARInfo p : info.getProperties())
                sb.append(p._asString).append(" flag ").append(p._flag).append('\n');
            for (MethodInfo m : info.getMethodInfo())
                sb.append(m._asString).append(' ').append(java.util.Arrays.toString(m._params)).append(' ').append(m._returnType).append('\n');
            pageContext.getOut().write(sb.toString());
            // The info is released before the viewer that produced it.
            info.release();
            viewer.release();
            return null;
        }
    }

    /** A text input of an HTML form. */
    public static class TextinputPage extends Page
    {
        protected Object runPage() throws Exception
        {
            final FormTag form = new FormTag();
            runTag(form, null, () -> {
                TextinputTag q = new TextinputTag();
                q.setPageContext(pageContext);
                q.setName("q");
                runTag(q, form, null);
            });
            return null;
        }
    }

    @BeforeAll
    static void start() throws Exception
    {
        // The runtime's root directory is set before any other setup, so the services see it from
        // the start.
        ServiceFactory.setRootDir(Files.createTempDirectory("cfroot").toFile());
        File webRoot = Files.createTempDirectory("own").toFile();
        ExampleSite.install(webRoot);
        // Each page class is registered against a .cfm path in the web root; the file only holds
        // placeholder text, because the registered class is what runs.
        Class[] pages = { FlashFormPage.class, DocumentPage.class, ReportPage.class, TypeInfoPage.class, TextinputPage.class };
        for (Class page : pages)
        {
            File f = new File(webRoot, page.getSimpleName() + ".cfm");
            Files.writeString(f.toPath(), "compiled page");
            TemplateClassLoader.register(f.getPath(), page);
        }
        // Registered before the server starts so the type-info page can look up Shop.Invoice; the
        // factory creates a new Invoice.
        Dispatch.register("0000aaaa-0000-0000-0000-000000000001", "Shop.Invoice", Invoice::new);
        // Port 0 lets the server pick a free port, which Launcher.port then reads back for base.
        server = Launcher.start("127.0.0.1", 0, webRoot);
        base = "http://127.0.0.1:" + Launcher.port(server);
    }

    @AfterAll
    static void stop() throws Exception
    {
        server.stop();
    }

    static HttpResponse<byte[]> get(String path, String userAgent) throws Exception
    {
        // A new client is made for each call; a null userAgent leaves the client's default header
        // in place.
        HttpRequest.Builder r = HttpRequest.newBuilder(URI.create(base + path));
        if (userAgent != null)
            r.header("User-Agent", userAgent);
        return HttpClient.newHttpClient().send(r.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    static String text(String path) throws Exception
    {
        return new String(get(path, null).body(), "UTF-8");
    }

    /** Where each piece of text of the first page starts: "text@x,y" in points. */
    static List<String> textPositions(String path) throws Exception
    {
        HttpResponse<byte[]> r = get(path, null);
        // On a failing status the message shows the body, read as ISO-8859-1 so that any bytes
        // decode.
        assertEquals(200, r.statusCode(), new String(r.body(), "ISO-8859-1"));
        String page = new String(new com.lowagie.text.pdf.PdfReader(r.body()).getPageContent(1), "ISO-8859-1");
        // Matches each text matrix whose two middle numbers are zero, an optional character
        // spacing, then the shown string; groups 1 and 2 are x and y and group 3 the text, so "1 0
        // 0 1 147 617 Tm (Text)Tj" yields Text@147,617.
        Matcher m = Pattern.compile("0 0 \\S+ (\\S+) (\\S+) Tm\\s+(?:\\S+ Tc\\s+)?\\((.*?)\\)Tj").matcher(page);
        List<String> found = new ArrayList<>();
        while (m.find())
            found.add(m.group(3) + "@" + m.group(1) + "," + m.group(2));
        return found;
    }

    @Test
    void flashFormWritesItsMovieWhichIsServed() throws Exception
    {
        String page = text("/FlashFormPage.cfm");
        // The movie's URL is captured from the object tag and then fetched; its body is MXML text
        // that must hold all three controls.
        Matcher movie = Pattern.compile("<object type=\"application/x-shockwave-flash\" data=\"(/\\w+\\.mxml\\.cfswf)\"").matcher(page);
        assertTrue(movie.find(), page);
        assertTrue(page.contains("<param name=\"FlashVars\" value=\"__departure=03%2F01%2F2026\">"), page);
        HttpResponse<byte[]> swf = get(movie.group(1), null);
        assertEquals(200, swf.statusCode());
        String mxml = new String(swf.body(), "UTF-8");
        assertTrue(mxml.contains("<mx:TextInput id=\"traveller\"/>") && mxml.contains("<mx:Object label=\"Train\" data=\"t\"/>")
            && mxml.contains("<mx:DateChooser id=\"departure\"/>"), mxml);

        assertTrue(text("/FlashFormPage.cfm?calendar").contains("<param name=\"FlashVars\" value=\"__departure=03%2F01%2F2026\">"),
            "a calendar in an HTML form is a movie of its own");
    }

    @Test
    void marginsMoveTheText() throws Exception
    {
        // a letter page is 792 pt high; the text sits 3 pt in and its first line 31 pt down
        assertEquals(List.of("Text@3,761"), textPositions("/DocumentPage.cfm?format=pdf&margin=0&section="));
        // A margin of 2 shifts both coordinates by 144 pt: 3 + 144 = 147 and 761 - 144 = 617.
        assertEquals(List.of("Text@147,617"), textPositions("/DocumentPage.cfm?format=pdf&margin=2&section="));
        // A section margin of 3 replaces the document's top margin of 2 but keeps its left one:
        // 792 - 3 * 72 - 31 = 545, while x stays at 147.
        assertEquals(List.of("Text@147,545"), textPositions("/DocumentPage.cfm?format=pdf&margin=2&section=3"));
    }

    @Test
    void flashPaperHasTheContentAndLayoutOfThePdf() throws Exception
    {
        List<String> pdf = textPositions("/DocumentPage.cfm?format=pdf");
        assertTrue(pdf.size() == 4 && pdf.get(0).equals("Heading@39,726") && pdf.get(3).startsWith("Footnote@"), pdf.toString());
        // The flashpaper output is parsed as PDF too, and must match the PDF's texts and positions
        // exactly.
        assertEquals(pdf, textPositions("/DocumentPage.cfm?format=flashpaper"));
    }

    @Test
    void headerItemBecomesTheSectionsHeader() throws Exception
    {
        List<String> page = textPositions("/DocumentPage.cfm?format=pdf&section=&item");
        // Two pieces of text: the body text first and the letterhead second in the content stream.
        assertTrue(page.size() == 2 && page.get(1).startsWith("Letterhead@"), page.toString());
    }

    @Test
    void exporterDrawsTheReportAtPageSize() throws Exception
    {
        HttpResponse<byte[]> r = get("/ReportPage.cfm", null);
        assertEquals(200, r.statusCode(), new String(r.body(), "ISO-8859-1"));
        String page = new String(new com.lowagie.text.pdf.PdfReader(r.body()).getPageContent(1), "ISO-8859-1");
        // the outlines of the text, drawn in black after the page's white background
        Matcher m = Pattern.compile("(\\S+) (\\S+) [ml]\n").matcher(page.substring(page.indexOf("0 0 0 rg")));
        // minY starts at the page height of 200 and maxX at 0, so a page with no matching points
        // fails both bounds.
        double maxX = 0, minY = 200;
        while (m.find())
        {
            // Groups 1 and 2 are the x and y of each moveto (m) or lineto (l) operator in the
            // outlines.
            maxX = Math.max(maxX, Double.parseDouble(m.group(1)));
            minY = Math.min(minY, Double.parseDouble(m.group(2)));
        }
        // two lines of text inside the margins of a 300 x 200 page
        assertTrue(maxX > 40 && minY < 170, "content spans x to " + maxX + ", y down to " + minY);
    }

    @Test
    void typeInfoOfARegisteredComponent() throws Exception
    {
        String info = text("/TypeInfoPage.cfm?progid=Shop.Invoice");
        // The expected text holds the registered CLSID, the property with flag 6, and the method
        // with its parameter and return type codes.
        assertTrue(info.contains("IInvoice 0000aaaa-0000-0000-0000-000000000001\nBSTR Customer flag 6\n"
            + "R8 total(SAFEARRAY(I4), BOOL) [8195, 11] 5\n"), info);
        assertFalse(info.contains("notInTheInterface"), info);
        assertTrue(text("/TypeInfoPage.cfm?progid=No.Such").contains("Moniker cannot be bound: No.Such"));
    }

    @Test
    void textInputForMsieIsValidMarkup() throws Exception
    {
        // This user agent makes the text input write its object markup through document.write;
        // quotes inside those strings must be escaped JavaScript quotes, never &quot; entities.
        String page = new String(get("/TextinputPage.cfm", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)").body(), "UTF-8");
        assertTrue(page.contains("document.write('    classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\"');"), page);
        assertFalse(page.contains("&quot;"), page);
    }
}
