/*
 * Runs cfapplication through ApplicationTag on a test page and reads back the application, session
 * and client scopes it binds, checking names, timeouts and expiry. The runtime service's maximum
 * application timeout and its session switch are shared settings that the tests change, so both
 * are reset after every test. Each failure case builds a tag whose settings clash with each other
 * or with the server, and expects the matching exception.
 */
package coldfusion.tagext;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.filter.FusionContext;
import coldfusion.runtime.ApplicationScope;
import coldfusion.runtime.ApplicationScopeTracker;
import coldfusion.runtime.NoOperScope;
import coldfusion.runtime.SessionScope;
import coldfusion.server.RuntimeService;
import coldfusion.server.ServiceFactory;
import coldfusion.tagext.lang.ApplicationTag;
import coldfusion.testsupport.Http;
import coldfusion.testsupport.Tags;

import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** cfapplication sets up the application, session and client scopes, and their timeouts. */
class ApplicationTagTest
{
    @AfterEach
    void reset()
    {
        FusionContext.unbind(null);
        RuntimeService rs = ServiceFactory.getRuntimeService();
        // Restores a two-day maximum, 172800 seconds, and turns sessions back on, since the tests
        // lower the one and switch off the other.
        rs.setApplicationMaxTimeout(2 * 24 * 3600);
        rs.setSessionEnabled(true);
    }

    private static FusionContext run(Http http, ApplicationTag tag) throws Exception
    {
        // Each call makes a fresh page context, so reusing a tag with a new Http runs it as a new
        // request.
        FusionContext fc = http.context("/tmp/Application.cfm");
        tag.setPageContext(fc.pageContext);
        Tags.run(tag, null, fc.pageContext, null);
        return fc;
    }

    @Test
    void applicationAndSessionScopesWithTheirTimeouts() throws Exception
    {
        ApplicationTag tag = new ApplicationTag();
        tag.setName("tagApp");
        tag.setSessionmanagement(true);
        tag.setSessiontimeout(0.5);          // half a day
        tag.setApplicationtimeout(1);        // one day
        Http http = new Http();
        FusionContext fc = run(http, tag);
        ApplicationScope app = (ApplicationScope) fc.hiddenScope.get("APPLICATION");
        assertEquals("tagApp", app.getName());
        // Timeouts are given in days and read back in seconds: one day is 86400.
        assertEquals(86400, app.getMaxInactiveInterval());
        SessionScope session = (SessionScope) fc.hiddenScope.get("SESSION");
        // Half a day reads back as 43200 seconds.
        assertEquals(43200, session.getMaxInactiveInterval());
        assertTrue(String.valueOf(((Map) session).get("urltoken")).startsWith("CFID="));
        assertTrue(fc.hiddenScope.get("CLIENT") instanceof NoOperScope, "client management is off");
        assertSame(app, ApplicationScopeTracker.getApplicationScope("tagApp"));
        assertFalse(session.expired());
        // A zero interval plus a 5 ms wait makes the session count as expired.
        session.SetMaxInactiveInterval(0);
        Thread.sleep(5);
        assertTrue(session.expired(), "a session past its timeout has expired");

        // the server's maximum caps what the application asks for
        ServiceFactory.getRuntimeService().setApplicationMaxTimeout(3600);
        FusionContext fc2 = run(new Http(), tag);
        // The tag still asks for 86400 seconds, but the 3600-second maximum is what the
        // application gets.
        assertEquals(3600, ((ApplicationScope) fc2.hiddenScope.get("APPLICATION")).getMaxInactiveInterval());
    }

    @Test
    void settingsThatCannotWork() throws Exception
    {
        ApplicationTag loginInSession = new ApplicationTag();
        loginInSession.setName("badApp");
        // Storing logins in the session while session management is off is refused.
        loginInSession.setLoginstorage("session");
        assertThrows(ApplicationTag.SessionNotEnabled.class, () -> run(new Http(), loginInSession));

        ApplicationTag badStorage = new ApplicationTag();
        badStorage.setName("badApp2");
        // "disk" is not an accepted login storage value.
        badStorage.setLoginstorage("disk");
        assertThrows(ApplicationTag.InvalidLoginStorage.class, () -> run(new Http(), badStorage));

        // With sessions off at the server, a tag asking for session management fails; reset()
        // turns them back on.
        ServiceFactory.getRuntimeService().setSessionEnabled(false);
        ApplicationTag sessions = new ApplicationTag();
        sessions.setName("badApp3");
        sessions.setSessionmanagement(true);
        assertThrows(ApplicationTag.SessionScopeDisabledException.class, () -> run(new Http(), sessions));
    }
}
