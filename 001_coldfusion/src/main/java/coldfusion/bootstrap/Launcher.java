package coldfusion.bootstrap;

import coldfusion.graph.GraphServlet;
import coldfusion.server.ServiceFactory;

import flex.compiler.MxmlManager;
import flex.server.j2ee.cache.CacheFilter;

import java.io.File;
import java.util.EnumSet;

import javax.servlet.DispatcherType;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Starts the runtime in an embedded servlet container: the runtime servlet serves pages (.cfm),
 * components (.cfc) and reports (.cfr) of a web root, and the chart servlet serves chart images.
 */
public final class Launcher
{
    /** Where the chart servlet is mapped; the charting settings' ServletName names it. */
    public static final String GRAPH_SERVLET = "/CFIDE/GraphData.cfm";

    private Launcher() {}

    /** Starts the container on host:port (0 picks a free port) over the web root. */
    public static Server start(String host, int port, File webRoot) throws Exception
    {
        Server server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost(host);
        connector.setPort(port);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/");
        context.setResourceBase(webRoot.getAbsolutePath());
        // posts are held to the runtime's post-size limit by the request throttle, not by the container
        context.setMaxFormContentSize(-1);
        context.addServlet(new ServletHolder("graph", new GraphServlet()), GRAPH_SERVLET);
        ServletHolder runtime = new ServletHolder("runtime", new RuntimeServlet());
        context.addServlet(runtime, "*.cfm");
        context.addServlet(runtime, "*.cfc");
        context.addServlet(runtime, "*.cfr");
        // Flash forms: the form compiler's manager where the runtime looks it up, and their movies
        context.setAttribute(String.valueOf(MxmlManager.class.getClassLoader().hashCode()) + MxmlManager.class.getName(),
            new MxmlManager());
        context.addFilter(CacheFilter.class, "*.cfswf", EnumSet.of(DispatcherType.REQUEST));
        server.setHandler(context);
        server.start();
        ServiceFactory.setServletContext(context.getServletContext());
        return server;
    }

    public static int port(Server server)
    {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }
}
