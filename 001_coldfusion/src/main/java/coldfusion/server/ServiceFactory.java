/*
 * Hands out one instance per service, built lazily under the class lock, so concurrent first calls
 * share a single instance. The chart, search and watch getters write a default settings file when
 * none exists, build the implementation on it and start it; a failed start surfaces as
 * ServiceNotAvailableException. The watch service also watches the charting and search folders,
 * where the other two keep their settings. The setters replace a held instance without starting
 * it.
 */
package coldfusion.server;

import coldfusion.graph.GraphingServiceImpl;
import coldfusion.runtime.ClientScopeService;
import coldfusion.verity.VerityServiceImpl;
import coldfusion.watch.WatchServiceImpl;

import java.io.File;
import java.util.Vector;
import javax.servlet.ServletContext;

/**
 * Creates and hands out the runtime's services. The services with settings files (charts, search,
 * watch) keep them under the server's root folder (setRootDir, default: the system property
 * "coldfusion.rootdir", else "coldfusion-server" in the temporary folder); the chart service also
 * needs the web application's ServletContext (setServletContext). A service is created on first
 * use; a test or host may put its own in place with the setters.
 */
public final class ServiceFactory
{
    /** A service cannot be had (for instance the chart service without a servlet context). */
    public static class ServiceNotAvailableException extends ServiceRuntimeException
    {
        /**
         * The text given to the constructor, which also forms the message.
         */
        public String service;

        public ServiceNotAvailableException(String service)
        {
            super("The " + service + " service is not available.");
            this.service = service;
        }
    }

    /**
     * Null until it is set or first read; getRootDir then fills in the default.
     */
    private static File rootDir;
    private static ServletContext servletContext;

    private static RuntimeService runtimeService;
    private static DebuggingService debuggingService;
    private static DocumentService documentService;
    private static LicenseService licenseService;
    private static LoggingService loggingService;
    private static SchedulerService schedulerService;
    private static SecurityService securityService;
    private static ClientScopeService clientScopeService;
    private static GraphingService graphingService;
    private static VerityService verityService;
    private static WatchService watchService;

    private ServiceFactory() {}

    /**
     * Only services built afterwards use the new folder; a service already held keeps the paths it
     * was built with. Null restores the default on the next getRootDir.
     */
    public static synchronized void setRootDir(File dir)
    {
        rootDir = dir;
    }

    public static synchronized File getRootDir()
    {
        if (rootDir == null)
        {
            String p = System.getProperty("coldfusion.rootdir");
            rootDir = p != null ? new File(p) : new File(System.getProperty("java.io.tmpdir"), "coldfusion-server");
        }
        // Runs on every read and its result is ignored, so the folder is created again if it was
        // removed, and a failure shows only later, when files are written.
        rootDir.mkdirs();
        return rootDir;
    }

    /**
     * Nothing is cached when the chart service fails for lack of a context, so setting one later
     * lets the next getGraphingService succeed.
     */
    public static synchronized void setServletContext(ServletContext context)
    {
        servletContext = context;
    }

    public static synchronized RuntimeService getRuntimeService()
    {
        if (runtimeService == null) runtimeService = new RuntimeService();
        return runtimeService;
    }

    public static synchronized DebuggingService getDebuggingService()
    {
        if (debuggingService == null) debuggingService = new DebuggingService();
        return debuggingService;
    }

    public static synchronized DocumentService getDocumentService()
    {
        if (documentService == null) documentService = new DocumentService();
        return documentService;
    }

    public static synchronized LicenseService getLicenseService()
    {
        if (licenseService == null) licenseService = new LicenseService();
        return licenseService;
    }

    public static synchronized LoggingService getLoggingService()
    {
        if (loggingService == null) loggingService = new LoggingService();
        return loggingService;
    }

    public static synchronized SchedulerService getSchedulerService()
    {
        if (schedulerService == null) schedulerService = new SchedulerService();
        return schedulerService;
    }

    public static synchronized SecurityService getSecurityService()
    {
        if (securityService == null) securityService = new SecurityService();
        return securityService;
    }

    public static synchronized ClientScopeService getClientScopeService()
    {
        if (clientScopeService == null) clientScopeService = new ClientScopeService();
        return clientScopeService;
    }

    /**
     * Turns the checked ServiceException from start into an unchecked one, since the getters
     * declare none.
     */
    private static void start(ServiceBase s, String name)
    {
        try
        {
            s.start();
        }
        catch (ServiceException e)
        {
            throw new ServiceNotAvailableException(name + ": " + e.getMessage());
        }
    }

    public static synchronized GraphingService getGraphingService()
    {
        if (graphingService == null)
        {
            // Checked before anything is written, so without a context no charting folder or
            // settings file appears.
            if (servletContext == null)
                throw new ServiceNotAvailableException("charting");
            File dir = new File(getRootDir(), "charting");
            File config = new File(dir, "graphing.settings");
            // An existing file is left as it is, so edited settings survive restarts; the defaults
            // go in a one-element Vector holding the ConfigMap.
            if (!config.exists())
            {
                ConfigMap m = new ConfigMap();
                m.put("CacheType", new Integer(1));
                m.put("CacheSize", new Integer(50));
                m.put("MaxEngines", new Integer(4));
                m.put("ServletName", "/CFIDE/GraphData.cfm");
                m.put("CachePath", new File(dir, "cache").getPath());
                Vector v = new Vector();
                v.add(m);
                ServiceBase.writeSettings(v, config);
            }
            GraphingServiceImpl g = new GraphingServiceImpl(config, dir.getPath(), servletContext);
            start(g, "charting");
            // Assigned only after a successful start, so a failed start leaves the field null and
            // the next call tries again.
            graphingService = g;
        }
        return graphingService;
    }

    public static synchronized VerityService getVerityService()
    {
        if (verityService == null)
        {
            File dir = new File(getRootDir(), "search");
            File config = new File(dir, "search.settings");
            // Without a file, an empty ConfigMap is written as the settings.
            if (!config.exists())
                ServiceBase.writeSettings(new ConfigMap(), config);
            VerityServiceImpl v = new VerityServiceImpl(config);
            start(v, "search");
            verityService = v;
        }
        return verityService;
    }

    public static synchronized WatchService getWatchService()
    {
        if (watchService == null)
        {
            File config = new File(getRootDir(), "watch.settings");
            if (!config.exists())
            {
                // watching on: the settings files of the root, charting and search folders, every 5 seconds
                ConfigMap m = new ConfigMap();
                m.put("watch.watchEnabled", Boolean.TRUE);
                m.put("watch.interval", new Long(5));
                m.put("watch.extensions", "settings");
                ServiceBase.writeSettings(m, config);
            }
            WatchServiceImpl w = new WatchServiceImpl(config, getRootDir().getPath());
            // Assigned before start: if starting leads back to getWatchService, as
            // ServiceBase.registerWithWatchService does, the reentrant lock lets that call through
            // and it returns this instance instead of building another.
            watchService = w;
            start(w, "watch");
            // These are the folders where getGraphingService and getVerityService keep their
            // settings files.
            w.addWatchedDirectory(new File(getRootDir(), "charting").getPath());
            w.addWatchedDirectory(new File(getRootDir(), "search").getPath());
        }
        return watchService;
    }

    /**
     * Set instances are used as given: they are not started and no settings file is written; null
     * makes the next getter build a new one.
     */
    public static synchronized void setRuntimeService(RuntimeService s) { runtimeService = s; }
    public static synchronized void setDebuggingService(DebuggingService s) { debuggingService = s; }
    public static synchronized void setGraphingService(GraphingService s) { graphingService = s; }
    public static synchronized void setVerityService(VerityService s) { verityService = s; }
    public static synchronized void setWatchService(WatchService s) { watchService = s; }
}
