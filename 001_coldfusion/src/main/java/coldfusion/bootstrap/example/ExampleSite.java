package coldfusion.bootstrap.example;

import coldfusion.bootstrap.Launcher;
import coldfusion.runtime.TemplateClassLoader;
import coldfusion.server.DebuggingService;
import coldfusion.server.ServiceFactory;
import coldfusion.sql.DataSrcImpl;
import coldfusion.verity.VerityServiceImpl;

import com.verity.api.administration.VAdministration;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.eclipse.jetty.server.Server;

/**
 * An example site for the runtime: its pages are Java classes of the kind the runtime's compiler
 * makes (CFPage subclasses), each registered under its file in a web root. The site shows an
 * application with session and client variables (kept in an embedded database), a chart, a form,
 * a PDF document, a search index, an FTP listing, a component called from the browser, a report that may not be opened directly,
 * and debug output.
 * Run: main [port [web root]] (defaults: 8500, a new temporary folder); it serves 127.0.0.1 only.
 */
public final class ExampleSite
{
    /** The site's search collection. */
    public static final String COLLECTION = "site";

    /** Name of the data source holding client variables. */
    public static final String CLIENT_STORE = "exampledb";

    private ExampleSite() {}

    /** Registers the site's pages under the web root and sets up their services. */
    public static void install(File webRoot) throws IOException, SQLException
    {
        page(webRoot, "Application.cfc", ExampleApplication.class);
        page(webRoot, "index.cfm", HomePage.class);
        page(webRoot, "chart.cfm", ChartPage.class);
        page(webRoot, "Calc.cfc", Calc.class);
        page(webRoot, "Sales.cfr", SalesReport.class);
        page(webRoot, "debug.cfm", DebugPage.class);
        page(webRoot, "form.cfm", OrderFormPage.class);
        page(webRoot, "invoice.cfm", InvoicePage.class);
        page(webRoot, "search.cfm", SearchPage.class);
        page(webRoot, "ftp.cfm", FtpPage.class);
        clientStore();
        searchCollection();
        DebuggingService debug = ServiceFactory.getDebuggingService();
        debug.setDebugTemplate("/debug.cfm");
        debug.setShowdebug(true);
    }

    private static void page(File webRoot, String name, Class pageClass) throws IOException
    {
        File f = new File(webRoot, name);
        f.getParentFile().mkdirs();
        if (!f.exists())
            Files.write(f.toPath(), ("compiled page: " + pageClass.getName() + "\n").getBytes("UTF-8"));
        TemplateClassLoader.register(f.getPath(), pageClass);
    }

    /** The client-variable tables in an embedded database. */
    private static void clientStore() throws SQLException
    {
        String url = "jdbc:h2:mem:" + CLIENT_STORE + ";DB_CLOSE_DELAY=-1";
        try (Connection c = DriverManager.getConnection(url, "sa", ""); Statement s = c.createStatement())
        {
            s.execute("create table if not exists CDATA (cfid varchar(64), app varchar(64), data clob)");
            s.execute("create table if not exists CGLOBAL (cfid varchar(64), data clob, lvisit timestamp)");
        }
        DataSrcImpl.register(CLIENT_STORE, url, "sa", "");
    }

    /** The site's collection on the in-process search server below the server's root folder. */
    private static void searchCollection() throws IOException
    {
        File search = new File(ServiceFactory.getRootDir(), "search-server");
        System.setProperty("verity.home", search.getPath());
        if (VAdministration.lookup(COLLECTION) == null)
            ((VerityServiceImpl) ServiceFactory.getVerityService()).registerCollection(COLLECTION,
                new File(search, "collections" + File.separator + COLLECTION).getPath(), "english");
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8500;
        File webRoot = args.length > 1 ? new File(args[1]) : Files.createTempDirectory("example-site").toFile();
        install(webRoot);
        ServiceFactory.getDebuggingService().setEnabled(true);
        ServiceFactory.getDebuggingService().addAllowedIP("127.0.0.1");
        Server server = Launcher.start("127.0.0.1", port, webRoot);
        System.out.println("Serving " + webRoot + " at http://127.0.0.1:" + Launcher.port(server) + "/index.cfm"
            + " (also /chart.cfm, /form.cfm, /invoice.cfm, /search.cfm, /ftp.cfm, /Calc.cfc?method=add&a=1&b=2, /Sales.cfr)");
        server.join();
    }
}
