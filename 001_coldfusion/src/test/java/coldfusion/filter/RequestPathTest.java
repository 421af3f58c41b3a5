/*
 * Sends fake requests through a filter chain of request throttling, application handling, browser
 * debugging and a last step that runs the page, and checks what each step does. Pages and
 * components are nested classes registered against empty files in a temporary web root. The
 * application component records its events in the shared events list, which tests clear before
 * checking the order. Component requests go through ComponentFilter or CFCProxy directly, not
 * through the chain. After each test the current context is unbound and a fresh debugging service
 * replaces any service a test installed.
 */
package coldfusion.filter;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.runtime.ApplicationScope;
import coldfusion.runtime.CFComponent;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.SessionScope;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.server.DebuggingService;
import coldfusion.server.RuntimeService;
import coldfusion.server.ServiceFactory;
import coldfusion.testsupport.Http;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Requests through the runtime's filter chain, running pages and the application's events. */
class RequestPathTest
{
    /**
     * Filled by App and Index in call order during requests; it is static so the page and
     * component instances can reach it.
     */
    static final List<String> events = new ArrayList<>();
    static File root;

    /** The application's component: names the application and records its events. */
    public static class App extends CFComponent
    {
        protected Object runPage()
        {
            thisScope.put("name", "requestPathApp");
            thisScope.put("sessionmanagement", Boolean.TRUE);
            return null;
        }

        public boolean onApplicationStart() { events.add("appStart"); return true; }
        public void onSessionStart() { events.add("sessionStart"); }
        /**
         * Returning false for any path ending in denied.cfm stops the request before the page
         * runs.
         */
        public boolean onRequestStart(String path) { events.add("requestStart " + path); return !path.endsWith("denied.cfm"); }
        public void onRequestEnd(String path) { events.add("requestEnd " + path); }
    }

    /** A page that writes the application's name. */
    public static class Index extends CFPage
    {
        protected Object runPage() throws Exception
        {
            Object app = FusionContext.getCurrent().hiddenScope.get("APPLICATION");
            // The application's name is the one App put in its this scope.
            pageContext.getOut().write("hello from " + ((ApplicationScope) app).getName());
            events.add("page");
            return null;
        }
    }

    /** The debug template: appends the request's time. */
    public static class Debug extends CFPage
    {
        protected Object runPage() throws Exception
        {
            // Runs after the page, so its comment follows the page's output.
            pageContext.getOut().write("<!-- debug " + ServiceFactory.getDebuggingService().getDebugger().getExecutionTime() + " -->");
            return null;
        }
    }

    /** A component called straight from the browser. */
    public static class Calc extends CFComponent
    {
        protected Object runPage() { return null; }
        /**
         * Arguments arrive as a map of strings; a=2 and b=3 give 5.0, returned as a Double.
         */
        public Object add(Object args) { java.util.Map m = (java.util.Map) args; return Double.valueOf(Double.parseDouble((String) m.get("a")) + Double.parseDouble((String) m.get("b"))); }
    }

    /** A report that may not be opened from a browser. */
    public static class Hidden extends CFComponent
    {
        protected Object runPage() { return null; }
        /**
         * Returning false makes a direct request for this report fail with
         * DirectReportAccessDenied.
         */
        public boolean isClickable() { return false; }
    }

    /** The chain's last step: runs the requested page. */
    static class RunPage extends FusionFilter
    {
        RunPage() { super(null); }
        public void invoke(FusionContext context) throws Throwable
        {
            // Runs whichever class is registered for the context's page path.
            new CfincludeFilter().include(context.getPagePath(), context);
        }
    }

    static String page(String name, Class<?> c) throws Exception
    {
        File f = new File(root, name);
        // The file is created empty on disk; only the registered class gives it behaviour.
        f.getParentFile().mkdirs();
        f.createNewFile();
        TemplateClassLoader.register(f.getPath(), c);
        return f.getPath();
    }

    @BeforeAll
    static void pages() throws Exception
    {
        root = Files.createTempDirectory("webroot").toFile();
        page("app/Application.cfc", App.class);
        page("app/index.cfm", Index.class);
        page("app/denied.cfm", Index.class);
        page("app/debug.cfm", Debug.class);
        page("Calc.cfc", Calc.class);
        page("Hidden.cfr", Hidden.class);
    }

    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
        ServiceFactory.setDebuggingService(new DebuggingService());
    }

    static FusionFilter chain()
    {
        // A new chain is built per request; the throttle comes first, so an oversize post is
        // refused before any application event.
        return new RequestThrottleFilter(new ApplicationFilter(new BrowserDebugFilter(new RunPage())));
    }

    @Test
    void requestRunsApplicationEventsAndPageInOrder() throws Throwable
    {
        // An application left running by an earlier test would keep appStart from firing, so it is
        // cleaned up first.
        ApplicationScope running = coldfusion.runtime.ApplicationScopeTracker.getApplicationScope("requestPathApp");
        if (running != null)
            coldfusion.runtime.ApplicationScopeTracker.cleanUp(running);
        events.clear();
        Http http = new Http();
        http.servletPath = "/app/index.cfm";
        FusionContext fc = http.context(new File(root, "app/index.cfm").getPath());
        chain().invoke(fc);
        fc.pageContext.release();
        assertEquals("hello from requestPathApp", http.output());
        assertEquals(List.of("appStart", "sessionStart", "requestStart /app/index.cfm", "page", "requestEnd /app/index.cfm"), events);
        assertTrue(fc.hiddenScope.get("SESSION") instanceof SessionScope);
        assertFalse(http.cookiesSent.isEmpty(), "a new client gets its CFID and CFTOKEN cookies");

        // the same client again: application and session exist, only the request events run
        events.clear();
        Http again = new Http();
        again.servletPath = "/app/index.cfm";
        // Sending back the cookies from the first response makes this the same client, so its
        // session is reused.
        again.cookies = http.cookiesSent.toArray(new javax.servlet.http.Cookie[0]);
        FusionContext fc2 = again.context(new File(root, "app/index.cfm").getPath());
        chain().invoke(fc2);
        assertEquals(List.of("requestStart /app/index.cfm", "page", "requestEnd /app/index.cfm"), events);
        assertSame(fc.hiddenScope.get("SESSION"), fc2.hiddenScope.get("SESSION"));
    }

    @Test
    void onRequestStartReturningFalseStopsThePage() throws Throwable
    {
        events.clear();
        Http http = new Http();
        http.servletPath = "/app/denied.cfm";
        FusionContext fc = http.context(new File(root, "app/denied.cfm").getPath());
        chain().invoke(fc);
        assertFalse(events.contains("page"));
    }

    @Test
    void reservedAndMissingTemplatesAreRefused() throws Exception
    {
        Http http = new Http();
        http.servletPath = "/app/Application.cfc";
        FusionContext fc = http.context(new File(root, "app/Application.cfc").getPath());
        assertThrows(ApplicationFilter.ReservedTemplateException.class, () -> chain().invoke(fc));

        Http missing = new Http();
        missing.servletPath = "/app/none.cfm";
        FusionContext fc2 = missing.context(new File(root, "app/none.cfm").getPath());
        assertThrows(coldfusion.runtime.TemplateNotFoundException.class, () -> chain().invoke(fc2));
    }

    @Test
    void oversizePostIsRefusedBeforeThePageRuns() throws Exception
    {
        RuntimeService rs = ServiceFactory.getRuntimeService();
        // A limit of 1 against a content length of 2 * 1024 * 1024 triggers the refusal; finally
        // restores 100 for later tests.
        rs.setPostSizeLimit(1);
        try
        {
            events.clear();
            Http http = new Http();
            http.method = "POST";
            http.servletPath = "/app/index.cfm";
            http.contentLength = 2 * 1024 * 1024;
            FusionContext fc = http.context(new File(root, "app/index.cfm").getPath());
            RequestThrottleFilter.PostSizeLimitExceededException e =
                assertThrows(RequestThrottleFilter.PostSizeLimitExceededException.class, () -> chain().invoke(fc));
            assertEquals(2 * 1024 * 1024, e.getPostSize());
            // Nothing ran, not even the application events.
            assertTrue(events.isEmpty());
        }
        finally
        {
            rs.setPostSizeLimit(100);
        }
    }

    @Test
    void debugOutputIsAppendedOnlyForAllowedAddresses() throws Throwable
    {
        DebuggingService ds = new DebuggingService();
        ds.setEnabled(true);
        ds.addAllowedIP("127.0.0.1");
        ds.setDebugTemplate("debug.cfm");
        ServiceFactory.setDebuggingService(ds);

        Http http = new Http();
        http.servletPath = "/app/index.cfm";
        FusionContext fc = http.context(new File(root, "app/index.cfm").getPath());
        chain().invoke(fc);
        fc.pageContext.release();
        // The \d+ matches the execution time that Debug writes.
        assertTrue(http.output().matches("hello from requestPathApp<!-- debug \\d+ -->"), http.output());

        Http other = new Http();
        other.remoteAddr = "10.1.2.3";
        other.servletPath = "/app/index.cfm";
        FusionContext fc2 = other.context(new File(root, "app/index.cfm").getPath());
        chain().invoke(fc2);
        fc2.pageContext.release();
        assertEquals("hello from requestPathApp", other.output());
    }

    @Test
    void componentRequestReturnsWddxAndDirectReportAccessIsDenied() throws Throwable
    {
        Http http = new Http();
        http.servletPath = "/Calc.cfc";
        http.queryString = "method=add&a=2&b=3";
        FusionContext fc = http.context(new File(root, "Calc.cfc").getPath());
        // Called directly instead of through the chain; the query string names the method and its
        // arguments, and the result comes back as WDDX.
        new ComponentFilter().invoke(fc);
        assertTrue(http.output().contains("<number>5.0</number>"), http.output());

        Http report = new Http();
        report.servletPath = "/Hidden.cfr";
        FusionContext fc2 = report.context(new File(root, "Hidden.cfr").getPath());
        assertThrows(ComponentFilter.DirectReportAccessDenied.class, () -> new ComponentFilter().invoke(fc2));
    }

    @Test
    void componentProxyHandsOnNamedArguments() throws Throwable
    {
        coldfusion.cfc.CFCProxy proxy = new coldfusion.cfc.CFCProxy(new File(root, "Calc.cfc").getPath(), null);
        // Named arguments go in the map, while the positional array stays empty.
        assertEquals(5.0, proxy.invoke("add", new Object[0], java.util.Map.of("a", "2", "b", "3"), null, null, null));
    }

    @Test
    void postedFormIsValidatedOnTheServer() throws Throwable
    {
        Http bad = new Http();
        bad.method = "POST";
        bad.servletPath = "/app/index.cfm";
        bad.params.put("age", new String[] { "abc" });
        // A field named base_integer, base_float or base_required holds the message shown when its
        // base field fails that check.
        bad.params.put("age_integer", new String[] { "Age must be a whole number" });
        // A currency sign and thousands separator still pass the float check, so no Price message
        // appears.
        bad.params.put("price", new String[] { "$1,200.50" });
        bad.params.put("price_float", new String[] { "Price must be a number" });
        bad.params.put("name", new String[] { "" });
        bad.params.put("name_required", new String[] { "Name is required" });
        FusionContext fc = bad.context(new File(root, "app/index.cfm").getPath());
        FormScope.FormValidationException e = assertThrows(FormScope.FormValidationException.class, () -> chain().invoke(fc));
        assertTrue(e.errors.contains("Age must be a whole number"), e.errors);
        assertTrue(e.errors.contains("Name is required"), e.errors);
        assertFalse(e.errors.contains("Price"), e.errors);

        Http good = new Http();
        good.method = "POST";
        good.servletPath = "/app/index.cfm";
        good.params.put("age", new String[] { "42" });
        good.params.put("age_integer", new String[] { "Age must be a whole number" });
        FusionContext fc2 = good.context(new File(root, "app/index.cfm").getPath());
        chain().invoke(fc2);
        // Form keys are read in upper case, and the value stays the posted string.
        assertEquals("42", fc2.formScope.get("AGE"));
        assertFalse(fc2.formScope.containsKey("age_integer"), "validation fields are taken out of the form scope");
    }
}
