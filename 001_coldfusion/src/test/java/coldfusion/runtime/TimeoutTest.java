/*
 * Runs an application whose session and application time out quickly, then calls the session and
 * application sweep agents directly instead of waiting for a background sweep. The events list is
 * static so the end handlers on the App instance the runtime creates can record into it. Its order
 * is asserted: the session sweep must end the session before the application sweep ends the
 * application.
 */
package coldfusion.runtime;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.ApplicationFilter;
import coldfusion.filter.CfincludeFilter;
import coldfusion.filter.FusionContext;
import coldfusion.filter.FusionFilter;
import coldfusion.testsupport.Http;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.jupiter.api.Test;

/** Sessions and applications past their timeouts are swept, and their end events run. */
class TimeoutTest
{
    static final List<String> events = new CopyOnWriteArrayList<>();

    /** An application whose session and application both time out after one second. */
    public static class App extends CFComponent
    {
        protected Object runPage()
        {
            thisScope.put("name", "shortLivedApp");
            thisScope.put("sessionmanagement", Boolean.TRUE);
            // The test sleeps 1.2 seconds and then expects both to have ended, so these values of
            // 1 expire within that time.
            thisScope.put("sessiontimeout", Integer.valueOf(1));
            thisScope.put("applicationtimeout", Integer.valueOf(1));
            return null;
        }

        public void onSessionEnd(Object session, Object app) { events.add("sessionEnd " + ((ApplicationScope) app).getName()); }
        public void onApplicationEnd(Object app) { events.add("applicationEnd " + ((ApplicationScope) app).getName()); }
    }

    /** An empty page. */
    public static class Page extends CFPage
    {
        protected Object runPage() { return null; }
    }

    @Test
    void expiredSessionAndApplicationAreSweptWithTheirEndEvents() throws Throwable
    {
        File root = Files.createTempDirectory("timeouts").toFile();
        // Both templates are registered in the same temp directory, so the page runs with this
        // Application.cfc.
        TemplateClassLoader.register(new File(root, "Application.cfc").getPath(), App.class);
        File page = new File(root, "index.cfm");
        TemplateClassLoader.register(page.getPath(), Page.class);
        Http http = new Http();
        FusionContext fc = http.context(page.getPath());
        try
        {
            // ApplicationFilter sets up the application and session from Application.cfc, then
            // passes control to the inner filter, which includes the page.
            new ApplicationFilter(new FusionFilter(null)
            {
                public void invoke(FusionContext c) throws Throwable { new CfincludeFilter().include(c.getPagePath(), c); }
            }).invoke(fc);
        }
        finally
        {
            FusionContext.unbind(null);
        }
        SessionScope session = (SessionScope) fc.hiddenScope.get("SESSION");
        assertNotNull(ApplicationScopeTracker.getApplicationScope("shortLivedApp"));
        // Taken as a baseline because sessions from other tests may still be counted.
        int sessions = SessionTracker.getSessionCount();

        // Sweeping before the timeout ends nothing.
        new SessionTracker.SessionCleanUpAgent().run();
        new ApplicationScopeTracker.AppCleanUpAgent().run();
        assertTrue(events.isEmpty(), "nothing has timed out yet");

        Thread.sleep(1200);
        // Only the session sweep runs here, so the application is still alive and only the session
        // end event is recorded.
        new SessionTracker.SessionCleanUpAgent().run();
        assertEquals(List.of("sessionEnd shortLivedApp"), events);
        assertEquals(sessions - 1, SessionTracker.getSessionCount());
        assertTrue(session.isEmpty(), "an ended session is cleared");

        // The application sweep now ends the application and drops it from the tracker.
        new ApplicationScopeTracker.AppCleanUpAgent().run();
        assertEquals(List.of("sessionEnd shortLivedApp", "applicationEnd shortLivedApp"), events);
        assertNull(ApplicationScopeTracker.getApplicationScope("shortLivedApp"));
    }
}
