/*
 * Runs a page through the application filter several times and checks that a client variable
 * counts visits across requests. The count is kept in the store named by storage: the registry, an
 * H2 database, or an unknown name that must fail. Each visit builds a fake request, runs the
 * filter, persists client variables and releases the page context. Cookies from the first visit
 * identify the same client on the second. storage is static because the application component
 * reads it while the filter runs, so a test sets it before its visits.
 */
package coldfusion.filter;

import static org.junit.jupiter.api.Assertions.*;

import coldfusion.runtime.CFComponent;
import coldfusion.runtime.CFPage;
import coldfusion.runtime.ClientScope;
import coldfusion.runtime.LockManager;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.DataSrcImpl;
import coldfusion.tagext.lang.InvalidClientStorageException;
import coldfusion.testsupport.Http;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.servlet.http.Cookie;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/** Client variables kept between requests in the registry stand-in or in a database. */
class ClientVariablesTest
{
    /**
     * Read by App during each request; twoVisits and unknownClientStorageIsRefused set it before
     * any visit.
     */
    static String storage;

    /** An application with client management in the storage named by the test. */
    public static class App extends CFComponent
    {
        protected Object runPage()
        {
            // The application name includes the storage, so each store's test gets its own
            // application and its own clients.
            thisScope.put("name", "clientApp_" + storage);
            thisScope.put("clientmanagement", Boolean.TRUE);
            thisScope.put("clientstorage", storage);
            return null;
        }
    }

    /** Counts the client's visits in a client variable, under the application's lock. */
    public static class Visit extends CFPage
    {
        protected Object runPage() throws Exception
        {
            // The release sits in finally so an error in the body still frees the lock; the
            // request waits with a timeout of 1000.
            LockManager.get().requestNamedLock("visits", false, 1000);
            try
            {
                Map client = (Map) FusionContext.getCurrent().hiddenScope.get("CLIENT");
                Object v = client.get("visits");
                // Values are kept as strings, so the count is parsed and written back as text:
                // absent gives 1, and "1" gives 2.
                int n = v == null ? 1 : Integer.parseInt(v.toString()) + 1;
                client.put("visits", String.valueOf(n));
                pageContext.getOut().write("visit " + n);
            }
            finally
            {
                LockManager.get().releaseNamedLock("visits", false);
            }
            return null;
        }
    }

    static class RunPage extends FusionFilter
    {
        RunPage() { super(null); }
        public void invoke(FusionContext c) throws Throwable { new CfincludeFilter().include(c.getPagePath(), c); }
    }

    @AfterEach
    void unbind()
    {
        FusionContext.unbind(null);
    }

    private static String visit(File page, Cookie[] cookies, List<Cookie> sent) throws Throwable
    {
        Http http = new Http();
        http.servletPath = "/visit.cfm";
        http.cookies = cookies;
        FusionContext fc = http.context(page.getPath());
        new ApplicationFilter(new RunPage()).invoke(fc);
        // Client variables are written to the store after the page runs and before the page
        // context is released.
        ServiceFactory.getClientScopeService().PersistClientVariablesForRequest();
        fc.pageContext.release();
        assertTrue(fc.hiddenScope.get("CLIENT") instanceof ClientScope);
        sent.addAll(http.cookiesSent);
        return http.output();
    }

    private static void twoVisits(String store) throws Throwable
    {
        storage = store;
        File root = Files.createTempDirectory("client_" + store).toFile();
        File app = new File(root, "Application.cfc");
        File page = new File(root, "visit.cfm");
        TemplateClassLoader.register(app.getPath(), App.class);
        TemplateClassLoader.register(page.getPath(), Visit.class);
        List<Cookie> cookies = new ArrayList<>();
        assertEquals("visit 1", visit(page, null, cookies));
        assertEquals("visit 2", visit(page, cookies.toArray(new Cookie[0]), new ArrayList<>()));
        // Without cookies the third visit is a new client, so the count starts again.
        assertEquals("visit 1", visit(page, null, new ArrayList<>()), "another client starts again");
    }

    @Test
    void clientVariablesInTheRegistry() throws Throwable
    {
        twoVisits("registry");
    }

    @Test
    void clientVariablesInADatabase() throws Throwable
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after this connection closes, so
        // the tables survive for the runtime's own connections.
        String url = "jdbc:h2:mem:clientvars;DB_CLOSE_DELAY=-1";
        Connection c;
        try
        {
            c = DriverManager.getConnection(url, "sa", "");
        }
        catch (java.sql.SQLException noDriver)
        {
            // Any failure to connect skips the test instead of failing it.
            Assumptions.abort("no embedded database on the test class path");
            return;
        }
        try (Connection conn = c)
        {
            conn.createStatement().execute("create table CDATA (cfid varchar(64), app varchar(64), data clob)");
            conn.createStatement().execute("create table CGLOBAL (cfid varchar(64), data clob, lvisit timestamp)");
        }
        // Registered under the same name that the test then passes as the client storage.
        DataSrcImpl.register("clientdb", url, "sa", "");
        twoVisits("clientdb");
    }

    @Test
    void clientVariablesGiveTheirConnectionsBack() throws Throwable
    {
        String url = "jdbc:h2:mem:clientconns;DB_CLOSE_DELAY=-1";
        try (Connection conn = DriverManager.getConnection(url, "sa", ""))
        {
            conn.createStatement().execute("create table CDATA (cfid varchar(64), app varchar(64), data clob)");
            conn.createStatement().execute("create table CGLOBAL (cfid varchar(64), data clob, lvisit timestamp)");
            DataSrcImpl.register("clientconns", url, "sa", "");
            twoVisits("clientconns");
            // Counted while this test's own connection is still open, so a count of 1 means the
            // runtime closed each connection it opened for the visits.
            java.sql.ResultSet open = conn.createStatement().executeQuery("select count(*) from INFORMATION_SCHEMA.SESSIONS");
            open.next();
            assertEquals(1, open.getInt(1), "only this test's own connection is still open");
        }
    }

    @Test
    void unknownClientStorageIsRefused() throws Throwable
    {
        storage = "noSuchStore";
        File root = Files.createTempDirectory("client_bad").toFile();
        TemplateClassLoader.register(new File(root, "Application.cfc").getPath(), App.class);
        File page = new File(root, "visit.cfm");
        TemplateClassLoader.register(page.getPath(), Visit.class);
        // With an unknown store the very first request fails.
        assertThrows(InvalidClientStorageException.class, () -> visit(page, null, new ArrayList<>()));
    }
}
