/*
 * Starts the runtime once in an embedded container on a free loopback port, serving an example
 * site plus three pages whose classes are defined in this test. Real HTTP clients, each with its
 * own cookie manager, stand in for browsers. Before each test, fresh runtime and debugging
 * services are set, with debug output allowed for the loopback address. The tests then check
 * filter order, session and client state, post limits, end handlers, setting reloads, component
 * calls, charts, forms, documents, search and FTP against the shared server. Teardown restores
 * default services.
 */
package coldfusion.bootstrap;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.bootstrap.example.ExampleSite;
import coldfusion.filter.FusionContext;
import coldfusion.graph.GraphingServiceImpl;
import coldfusion.runtime.CFComponent;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.server.DebuggingService;
import coldfusion.server.RuntimeService;
import coldfusion.server.ServiceFactory;
import coldfusion.testsupport.TestFtpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /**
     * The end handlers append to this list from whichever thread ends a session or application,
     * while the test thread reads it.
     */
    static final List<String> ended = new CopyOnWriteArrayList<>();

    /** A page that shows the client's hit count. */
    public static class Hits extends CFPage
    {
        protected Object runPage() throws Exception
        {
            // Reads the client scope of the current request. The test expects 2 on a second
            // request from the same browser, so the count must already be raised before the page
            // runs.
            pageContext.getOut().write("hitcount=" + ((Map) FusionContext.getCurrent().hiddenScope.get("CLIENT")).get("hitcount"));
            return null;
        }
    }

    /** An application whose sessions last a second, ended at once by ?end; its end handlers read their scopes. */
    public static class Ends extends CFComponent
    {
        protected Object runPage()
        {
            // These scope entries configure the application: its name, sessions switched on and a
            // one-second session timeout.
            thisScope.put("name", "ends");
            thisScope.put("sessionmanagement", Boolean.TRUE);
            thisScope.put("sessiontimeout", Integer.valueOf(1));
            // A request carrying an end parameter sets the application timeout to zero, which the
            // test uses to end the application at once.
            if (((Map) FusionContext.getCurrent().hiddenScope.get("URL")).get("end") != null)
                thisScope.put("applicationtimeout", Integer.valueOf(0));
            return null;
        }
        /**
         * Stores a value in the session scope and one in the application scope on every request,
         * so that each end handler has something to report.
         */
        public boolean onRequestStart(String path)
        {
            ((Map) FusionContext.getCurrent().hiddenScope.get("SESSION")).put("hits", "7");
            ((Map) FusionContext.getCurrent().hiddenScope.get("APPLICATION")).put("owner", "alice");
            return true;
        }
        /**
         * Each handler records exactly one line, and the test expects the session's line before
         * the application's.
         */
        public void onSessionEnd(Object session, Object app) { ended.add("session hits " + ((Map) session).get("hits")); }
        public void onApplicationEnd(Object app) { ended.add("application owner " + ((Map) app).get("owner")); }
    }

    /** The page of that application. */
    public static class EndsPage extends CFPage
    {
        protected Object runPage() { return null; }
    }

    /**
     * Creates an empty file so the container finds a page at that path, and registers the class to
     * run for it.
     */
    static void page(File webRoot, String name, Class<?> c) throws Exception
    {
        File f = new File(webRoot, name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        TemplateClassLoader.register(f.getPath(), c);
    }

    @BeforeAll
    static void start() throws Exception
    {
        // A fresh root folder on each run means files the runtime writes under it, such as the
        // chart settings, start from nothing.
        ServiceFactory.setRootDir(Files.createTempDirectory("cfroot").toFile());
        ServiceFactory.setGraphingService(null);
        ServiceFactory.setWatchService(null);
        File webRoot = Files.createTempDirectory("site").toFile();
        ExampleSite.install(webRoot);
        page(webRoot, "hits.cfm", Hits.class);
        page(webRoot, "ends/Application.cfc", Ends.class);
        page(webRoot, "ends/index.cfm", EndsPage.class);
        // Port 0 lets the system pick a free port; Launcher.port reads back the one that was
        // chosen.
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
        // New services for each test undo changes that earlier tests made, such as a tiny post
        // size limit or disabled debugging.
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
        // A new cookie manager means a new session and client identity; reusing one client keeps
        // both.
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
        // Each marker must be found, and the positions must run start, page, debug, end.
        int start = body.indexOf("<!-- request start /index.cfm -->");
        int page = body.indexOf("Application example: session visit 1, client visit 1");
        int end = body.indexOf("<!-- request end /index.cfm -->");
        int debug = body.indexOf("<!-- debug: ");
        // the debug step sits inside the application step, so its output comes before the request's end
        assertTrue(start >= 0 && start < page && page < debug && debug < end, body);

        ServiceFactory.getDebuggingService().setEnabled(false);
        // Once the service is disabled no debug comment appears, even for the allowed address.
        assertFalse(get(browser(), "/index.cfm").body().contains("<!-- debug"), "debug output only when allowed");
    }

    @Test
    void sessionAndClientVariablesLastAcrossRequests() throws Exception
    {
        HttpClient one = browser();
        assertTrue(get(one, "/index.cfm").body().contains("session visit 1, client visit 1"));
        assertTrue(get(one, "/index.cfm").body().contains("session visit 2, client visit 2"));
        // A second client with no cookies starts both counts over at 1.
        assertTrue(get(browser(), "/index.cfm").body().contains("session visit 1, client visit 1"), "another browser");
    }

    @Test
    void postOverTheSizeLimitIsRefused() throws Exception
    {
        // The limit is set so low that a body of more than 4096 bytes exceeds it.
        ServiceFactory.getRuntimeService().setPostSizeLimit(0.001f);
        HttpResponse<String> r = browser().send(HttpRequest.newBuilder(URI.create(base + "/index.cfm"))
            .POST(HttpRequest.BodyPublishers.ofString("x=%zz" + "a".repeat(4096))).header("Content-Type",
                "application/x-www-form-urlencoded").build(), HttpResponse.BodyHandlers.ofString());
        // The body holds the invalid escape "%zz", so a 500 naming the size-limit exception,
        // rather than a decoding error, shows the size check comes first.
        assertEquals(500, r.statusCode(), "refused before its body (not a form) is read");
        assertTrue(r.body().contains("PostSizeLimitExceededException"), r.body());
    }

    @Test
    void formOver200KbReachesThePage() throws Exception
    {
        // "x=" plus 250000 characters is over 200 KB, yet with the default limit the form still
        // reaches the page.
        HttpResponse<String> r = browser().send(HttpRequest.newBuilder(URI.create(base + "/index.cfm"))
            .POST(HttpRequest.BodyPublishers.ofString("x=" + "a".repeat(250000))).header("Content-Type",
                "application/x-www-form-urlencoded").build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode(), r.body());
        assertTrue(r.body().contains("session visit 1"), r.body());
    }

    @Test
    void endHandlersReadTheirScopes() throws Exception
    {
        get(browser(), "/ends/index.cfm");
        // Polls up to 250 times at 100 ms, 25 seconds in all, for the session's end handler,
        // because sessions are swept only periodically.
        for (int i = 0; i < 250 && ended.isEmpty(); i++)
            Thread.sleep(100); // the sessions' sweep runs every 10 seconds
        get(browser(), "/ends/index.cfm?end=1");
        // The request with end sets the application timeout to zero. The assertion right after it
        // expects both lines, session first, each showing a value its handler read from the scope
        // it was given.
        assertEquals(List.of("session hits 7", "application owner alice"), ended);
    }

    @Test
    void changedChartSettingsAreReloaded() throws Exception
    {
        get(browser(), "/chart.cfm");
        // The chart request makes the runtime write this file as a serialized Vector whose first
        // element is a map of settings.
        File settings = new File(ServiceFactory.getRootDir(), "charting/graphing.settings");
        Vector v;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(settings)))
        {
            v = (Vector) in.readObject();
        }
        ((Map) v.get(0)).put("CacheSize", Integer.valueOf(77));
        GraphingServiceImpl charts = (GraphingServiceImpl) ServiceFactory.getGraphingService();
        // Rewrites the file up to 30 times, about a second apart, until the graphing service
        // reports the new cache size of 77.
        for (int i = 1; i <= 30 && charts.getCacheSize() != 77; i++)
        {
            // written again with a later time each second until the watch service has seen a change
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(settings)))
            {
                out.writeObject(v);
            }
            // Each rewrite gets a modification time i seconds ahead of now, so it differs from
            // every earlier write and a check by time sees it as changed.
            settings.setLastModified(System.currentTimeMillis() + i * 1000L);
            Thread.sleep(1000);
        }
        assertEquals(77, charts.getCacheSize());
    }

    @Test
    void argumentCollectionGivesTheComponentItsArguments() throws Exception
    {
        // A WDDX struct with a = 2 and b = 3 that the runtime decodes into the component's
        // arguments.
        String args = "<wddxPacket version='1.0'><header/><data><struct><var name='a'><number>2</number></var>"
            + "<var name='b'><number>3</number></var></struct></data></wddxPacket>";
        // URL-encoded so that the packet's quotes, angle brackets and spaces travel as a single
        // query value.
        HttpResponse<String> r = get(browser(), "/Calc.cfc?method=add&argumentCollection=" + URLEncoder.encode(args, "UTF-8"));
        assertEquals(200, r.statusCode(), r.body());
        // The result comes back as a WDDX number element, so "<number>5" checks both the sum and
        // the format.
        assertTrue(r.body().contains("<number>5"), r.body());
    }

    @Test
    void clientHitcountCountsEachRequest() throws Exception
    {
        // Both requests use the same client so its cookies go back and the client count reaches 2.
        HttpClient b = browser();
        get(b, "/hits.cfm");
        String second = get(b, "/hits.cfm").body();
        assertTrue(second.contains("hitcount=2"), second);
    }

    @Test
    void componentIsCalledFromTheBrowserButReportIsNot() throws Exception
    {
        // A component method is called by URL, with its arguments passed as query parameters.
        HttpResponse<String> sum = get(browser(), "/Calc.cfc?method=add&a=2&b=3");
        assertEquals(200, sum.statusCode(), sum.body());
        assertTrue(sum.body().contains("5"), sum.body());

        // A report file requested directly is refused with a 500 that names the access-denied
        // error.
        HttpResponse<String> report = get(browser(), "/Sales.cfr");
        assertEquals(500, report.statusCode());
        assertTrue(report.body().contains("DirectReportAccessDenied"), report.body());
    }

    @Test
    void chartImageComesFromTheChartServlet() throws Exception
    {
        HttpClient b = browser();
        String page = get(b, "/chart.cfm").body();
        // Finds the image URL carrying a graphID in the page's src attribute; it is fetched with
        // the same client, so the page's cookies go with it.
        Matcher m = Pattern.compile("src=\"([^\"]*graphID=[^\"]+)\"").matcher(page);
        assertTrue(m.find(), page);
        HttpResponse<byte[]> img = b.send(HttpRequest.newBuilder(URI.create(base + m.group(1))).build(),
            HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, img.statusCode());
        assertEquals("image/png", img.headers().firstValue("Content-Type").orElse(""));
        // A PNG file starts with byte 0x89 followed by "PNG".
        assertEquals((byte) 0x89, img.body()[0]);
        assertEquals('P', img.body()[1]);
    }

    @Test
    void formPageWritesItsControls() throws Exception
    {
        String html = get(browser(), "/form.cfm").body();
        assertTrue(html.contains("<form name=\"order\""), html);
        // The option text must come out escaped, with "&" written as "&amp;".
        assertTrue(html.contains("<option value=\"p2\">Pens &amp; Pencils</option>"), html);
        // The hidden name of the quantity field must appear before the closing form tag.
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
        // ISO-8859-1 maps each byte to one character, so the first four bytes read as "%PDF".
        assertEquals("%PDF", new String(r.body(), 0, 4, "ISO-8859-1"));
    }

    @Test
    void searchPageIndexesItsNews() throws Exception
    {
        String first = get(browser(), "/search.cfm").body();
        // The first visit indexes two news documents.
        assertTrue(first.contains("documents in the collection: 2"), first);
        String again = get(browser(), "/search.cfm").body();
        // A second visit updates the same two documents instead of adding new ones, so the count
        // stays at 2.
        assertTrue(again.contains("updated 2; documents in the collection: 2"), again);
    }

    @Test
    void ftpPageListsTheServersFiles() throws Exception
    {
        File serverRoot = Files.createTempDirectory("ftproot").toFile();
        Files.writeString(new File(serverRoot, "hello.txt").toPath(), "hello ftp");
        // A local FTP server over a temporary folder holding one file; the page reads the port and
        // credentials from system properties.
        try (TestFtpServer ftp = new TestFtpServer(serverRoot, "alice", "secret"))
        {
            System.setProperty("example.ftp.port", String.valueOf(ftp.getPort()));
            System.setProperty("example.ftp.user", "alice");
            System.setProperty("example.ftp.password", "secret");
            String list = get(browser(), "/ftp.cfm").body();
            // "hello ftp" is nine characters, hence 9 bytes.
            assertTrue(list.contains("<li>hello.txt (9 bytes)</li>"), list);

            // With the password changed, the page's connection fails and the request returns a 500
            // naming the FTP connection exception.
            System.setProperty("example.ftp.password", "wrong");
            HttpResponse<String> refused = get(browser(), "/ftp.cfm");
            assertEquals(500, refused.statusCode());
            assertTrue(refused.body().contains("FtpConnectionException"), refused.body());
        }
        finally
        {
            // The properties are global to the JVM, so they are cleared even when an assertion
            // fails, to keep them from reaching later tests.
            System.clearProperty("example.ftp.port");
            System.clearProperty("example.ftp.user");
            System.clearProperty("example.ftp.password");
        }
    }

    @AfterAll
    static void defaultServices()
    {
        // Puts default services back so that code running later in the same JVM does not see this
        // class's debug and runtime settings.
        ServiceFactory.setDebuggingService(new DebuggingService());
        ServiceFactory.setRuntimeService(new RuntimeService());
    }
}
