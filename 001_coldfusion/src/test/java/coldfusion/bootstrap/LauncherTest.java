package coldfusion.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.bootstrap.example.ExampleSite;
import coldfusion.server.DebuggingService;
import coldfusion.server.RuntimeService;
import coldfusion.server.ServiceFactory;
import coldfusion.testsupport.TestFtpServer;

import java.io.File;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The example site served by the runtime's start in the embedded container on 127.0.0.1. */
class LauncherTest
{
    static Server server;
    static String base;

    @BeforeAll
    static void start() throws Exception
    {
        ServiceFactory.setRootDir(Files.createTempDirectory("cfroot").toFile());
        ServiceFactory.setGraphingService(null);
        File webRoot = Files.createTempDirectory("site").toFile();
        ExampleSite.install(webRoot);
        server = Launcher.start("127.0.0.1", 0, webRoot);
        base = "http://127.0.0.1:" + Launcher.port(server);
    }

    @AfterAll
    static void stop() throws Exception
    {
        server.stop();
    }

    @BeforeEach
    void debugOutputFor127001()
    {
        ServiceFactory.setRuntimeService(new RuntimeService());
        DebuggingService debug = new DebuggingService();
        debug.setDebugTemplate("/debug.cfm");
        debug.setShowdebug(true);
        debug.setEnabled(true);
        debug.addAllowedIP("127.0.0.1");
        ServiceFactory.setDebuggingService(debug);
    }

    static HttpClient browser()
    {
        return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
    }

    static HttpResponse<String> get(HttpClient browser, String path) throws Exception
    {
        return browser.send(HttpRequest.newBuilder(URI.create(base + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void pageRunsThroughTheFiltersInOrder() throws Exception
    {
        HttpResponse<String> r = get(browser(), "/index.cfm");
        assertEquals(200, r.statusCode(), r.body());
        String body = r.body();
        int start = body.indexOf("<!-- request start /index.cfm -->");
        int page = body.indexOf("Application example: session visit 1, client visit 1");
        int end = body.indexOf("<!-- request end /index.cfm -->");
        int debug = body.indexOf("<!-- debug: ");
        // the debug step sits inside the application step, so its output comes before the request's end
        assertTrue(start >= 0 && start < page && page < debug && debug < end, body);

        ServiceFactory.getDebuggingService().setEnabled(false);
        assertFalse(get(browser(), "/index.cfm").body().contains("<!-- debug"), "debug output only when allowed");
    }

    @Test
    void sessionAndClientVariablesLastAcrossRequests() throws Exception
    {
        HttpClient one = browser();
        assertTrue(get(one, "/index.cfm").body().contains("session visit 1, client visit 1"));
        assertTrue(get(one, "/index.cfm").body().contains("session visit 2, client visit 2"));
        assertTrue(get(browser(), "/index.cfm").body().contains("session visit 1, client visit 1"), "another browser");
    }

    @Test
    void postOverTheSizeLimitIsRefused() throws Exception
    {
        ServiceFactory.getRuntimeService().setPostSizeLimit(0.001f);
        HttpResponse<String> r = browser().send(HttpRequest.newBuilder(URI.create(base + "/index.cfm"))
            .POST(HttpRequest.BodyPublishers.ofString("x=" + "a".repeat(4096))).header("Content-Type",
                "application/x-www-form-urlencoded").build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(500, r.statusCode());
        assertTrue(r.body().contains("PostSizeLimitExceededException"), r.body());
    }

    @Test
    void componentIsCalledFromTheBrowserButReportIsNot() throws Exception
    {
        HttpResponse<String> sum = get(browser(), "/Calc.cfc?method=add&a=2&b=3");
        assertEquals(200, sum.statusCode(), sum.body());
        assertTrue(sum.body().contains("5"), sum.body());

        HttpResponse<String> report = get(browser(), "/Sales.cfr");
        assertEquals(500, report.statusCode());
        assertTrue(report.body().contains("DirectReportAccessDenied"), report.body());
    }

    @Test
    void chartImageComesFromTheChartServlet() throws Exception
    {
        HttpClient b = browser();
        String page = get(b, "/chart.cfm").body();
        Matcher m = Pattern.compile("src=\"([^\"]*graphID=[^\"]+)\"").matcher(page);
        assertTrue(m.find(), page);
        HttpResponse<byte[]> img = b.send(HttpRequest.newBuilder(URI.create(base + m.group(1))).build(),
            HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, img.statusCode());
        assertEquals("image/png", img.headers().firstValue("Content-Type").orElse(""));
        assertEquals((byte) 0x89, img.body()[0]);
        assertEquals('P', img.body()[1]);
    }

    @Test
    void formPageWritesItsControls() throws Exception
    {
        String html = get(browser(), "/form.cfm").body();
        assertTrue(html.contains("<form name=\"order\""), html);
        assertTrue(html.contains("<option value=\"p2\">Pens &amp; Pencils</option>"), html);
        int quantity = html.indexOf("cf_param_name=\"__CFTEXT__order__quantity\"");
        assertTrue(quantity > 0 && html.indexOf("</form>") > quantity, html);
    }

    @Test
    void documentPageSendsAPdf() throws Exception
    {
        HttpResponse<byte[]> r = browser().send(HttpRequest.newBuilder(URI.create(base + "/invoice.cfm")).build(),
            HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, r.statusCode());
        assertEquals("application/pdf", r.headers().firstValue("Content-Type").orElse(""));
        assertEquals("%PDF", new String(r.body(), 0, 4, "ISO-8859-1"));
    }

    @Test
    void searchPageIndexesItsNews() throws Exception
    {
        String first = get(browser(), "/search.cfm").body();
        assertTrue(first.contains("documents in the collection: 2"), first);
        String again = get(browser(), "/search.cfm").body();
        assertTrue(again.contains("updated 2; documents in the collection: 2"), again);
    }

    @Test
    void ftpPageListsTheServersFiles() throws Exception
    {
        File serverRoot = Files.createTempDirectory("ftproot").toFile();
        Files.writeString(new File(serverRoot, "hello.txt").toPath(), "hello ftp");
        try (TestFtpServer ftp = new TestFtpServer(serverRoot, "alice", "secret"))
        {
            System.setProperty("example.ftp.port", String.valueOf(ftp.getPort()));
            System.setProperty("example.ftp.user", "alice");
            System.setProperty("example.ftp.password", "secret");
            String list = get(browser(), "/ftp.cfm").body();
            assertTrue(list.contains("<li>hello.txt (9 bytes)</li>"), list);

            System.setProperty("example.ftp.password", "wrong");
            HttpResponse<String> refused = get(browser(), "/ftp.cfm");
            assertEquals(500, refused.statusCode());
            assertTrue(refused.body().contains("FtpConnectionException"), refused.body());
        }
        finally
        {
            System.clearProperty("example.ftp.port");
            System.clearProperty("example.ftp.user");
            System.clearProperty("example.ftp.password");
        }
    }

    @AfterAll
    static void defaultServices()
    {
        ServiceFactory.setDebuggingService(new DebuggingService());
        ServiceFactory.setRuntimeService(new RuntimeService());
    }
}
