/*
 * Draws a bar chart from a two-row query through GraphTag on a test page, pulls the graph ID out
 * of the page's HTML, and asks GraphServlet for that ID, expecting PNG bytes and a PNG content
 * type. A second test runs the tag with an Internet Explorer user agent and no file format. A
 * third checks that an unknown query name and an unknown chart name raise errors. ServiceFactory
 * holds the root directory, servlet context and graphing service as shared settings, so the chart
 * tests set them before use, and the FusionContext is unbound after every test.
 */
package coldfusion.graph;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.FusionContext;
import coldfusion.server.GraphingService;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.QueryTable;
import coldfusion.tagext.io.GraphTag;
import coldfusion.testsupport.Http;
import coldfusion.testsupport.Tags;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** A chart tag on a page draws a query's data; the chart servlet then serves the image. */
class ChartTest
{
    @AfterEach
    void unbind()
    {
        // Clears the thread's FusionContext so a context set up by one test's page does not carry
        // into the next.
        FusionContext.unbind(null);
    }

    @Test
    void graphTagImageIsServedByTheChartServlet() throws Exception
    {
        ServletContext ctx = Http.servletContext();
        ServiceFactory.setRootDir(Files.createTempDirectory("cfroot").toFile());
        ServiceFactory.setServletContext(ctx);
        // Clears any graphing service left in ServiceFactory by earlier work, after the root
        // directory and servlet context are set.
        ServiceFactory.setGraphingService(null);

        Http page = new Http();
        FusionContext fc = page.context("/tmp/chart.cfm");
        QueryTable sales = new QueryTable(new String[] { "month", "total" });
        sales.addRow(new Object[] { "Jan", Double.valueOf(10) });
        sales.addRow(new Object[] { "Feb", Double.valueOf(25) });
        // The tag finds its data by this page attribute name, which setQuery is given below.
        fc.pageContext.setAttribute("sales", sales);

        GraphTag tag = new GraphTag();
        tag.setPageContext(fc.pageContext);
        tag.setType("bar");
        tag.setQuery("sales");
        tag.setItemColumn("month");
        tag.setValueColumn("total");
        tag.setFileFormat("png");
        tag.setGraphWidth(300);
        tag.setGraphHeight(200);
        Tags.run(tag, null, fc.pageContext, null);
        fc.pageContext.release();
        String html = page.output();
        // Captures the text after graphID= up to a quote or ampersand; for graphID=abc&x it
        // captures abc.
        Matcher m = Pattern.compile("graphID=([^\"&]+)").matcher(html);
        assertTrue(m.find(), html);

        GraphServlet servlet = new GraphServlet();
        // A proxy serves as the ServletConfig: getServletContext returns the same context the
        // chart was drawn under, getInitParameterNames returns no names, and every other method
        // returns null.
        servlet.init((ServletConfig) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { ServletConfig.class }, (p, method, a) -> method.getName().equals("getServletContext") ? ctx
                : method.getName().equals("getInitParameterNames") ? java.util.Collections.emptyEnumeration() : null));
        Http get = new Http();
        get.params.put("graphID", new String[] { m.group(1) });
        servlet.doGet(get.request(), get.response());
        byte[] png = get.bytes.toByteArray();
        assertTrue(png.length > 100);
        // 0x89 followed by 'P' are the first two bytes of the PNG signature.
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);
        assertEquals("image/png", get.headersSet.get("Content-type"));
    }

    @Test
    void chartWithoutFileFormatForInternetExplorer() throws Exception
    {
        ServiceFactory.setRootDir(Files.createTempDirectory("cfroot").toFile());
        ServiceFactory.setServletContext(Http.servletContext());
        ServiceFactory.setGraphingService(null);
        Http page = new Http();
        // An Internet Explorer 6 user agent, with no setFileFormat call below, must still yield a
        // page that links to a graph ID.
        page.headers.put("USER-AGENT", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)");
        FusionContext fc = page.context("/tmp/chart.cfm");
        QueryTable sales = new QueryTable(new String[] { "month", "total" });
        sales.addRow(new Object[] { "Jan", Double.valueOf(10) });
        fc.pageContext.setAttribute("sales", sales);
        GraphTag tag = new GraphTag();
        tag.setPageContext(fc.pageContext);
        tag.setType("bar");
        tag.setQuery("sales");
        tag.setItemColumn("month");
        tag.setValueColumn("total");
        Tags.run(tag, null, fc.pageContext, null);
        fc.pageContext.release();
        assertTrue(page.output().contains("graphID="), page.output());
    }

    @Test
    void missingQueryAndUnknownChartAreErrors() throws Exception
    {
        Http page = new Http();
        FusionContext fc = page.context("/tmp/chart.cfm");
        GraphTag tag = new GraphTag();
        tag.setPageContext(fc.pageContext);
        // setQuery looks the name up at once, so a name with no page attribute fails at the setter
        // rather than when the tag runs.
        assertThrows(GraphTag.GraphQueryException.class, () -> tag.setQuery("nothing"));

        ServletContext ctx = Http.servletContext();
        ServiceFactory.setServletContext(ctx);
        GraphingService gs = ServiceFactory.getGraphingService();
        // An unknown chart name passed to the graphing service is expected to fail with a runtime
        // exception.
        assertThrows(RuntimeException.class, () -> gs.getGraphData("nosuchchart.png", ctx, false));
    }
}
