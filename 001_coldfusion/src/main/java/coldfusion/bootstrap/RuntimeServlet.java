package coldfusion.bootstrap;

import coldfusion.filter.ApplicationFilter;
import coldfusion.filter.BrowserDebugFilter;
import coldfusion.filter.ComponentFilter;
import coldfusion.filter.EndFilter;
import coldfusion.filter.FusionContext;
import coldfusion.filter.FusionFilter;
import coldfusion.filter.RequestThrottleFilter;
import coldfusion.runtime.AbortException;
import coldfusion.runtime.NeoPageContext;
import coldfusion.server.ServiceFactory;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The runtime's servlet: for each request it builds the page context and the request context,
 * then runs the request filters: throttle, application, debug output, then the page (or, for a
 * component or report, the component step) and the end of the chain.
 */
public class RuntimeServlet extends HttpServlet
{
    /** The chain for a request path: components (.cfc) and reports (.cfr) end in their own step. */
    static FusionFilter chainFor(String servletPath)
    {
        String p = servletPath.toLowerCase();
        FusionFilter last = p.endsWith(".cfc") || p.endsWith(".cfr") ? new ComponentFilter()
            : (FusionFilter) new PageFilter(new EndFilter());
        return new RequestThrottleFilter(new ApplicationFilter(new BrowserDebugFilter(last)));
    }

    protected void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        String pagePath = getServletContext().getRealPath(request.getServletPath());
        response.setContentType("text/html; charset=UTF-8");
        NeoPageContext pc = new NeoPageContext();
        pc.initialize(this, request, response, null, true, 8192, true);
        FusionContext context = new FusionContext(getServletContext(), request, response, pc, pagePath);
        FusionContext previous = context.bind();
        try
        {
            chainFor(request.getServletPath()).invoke(context);
        }
        catch (AbortException e)
        {
            // the page ended itself: what it wrote stands
        }
        catch (Throwable t)
        {
            pc.setFlushOutput(false);
            error(response, t);
        }
        finally
        {
            ServiceFactory.getClientScopeService().PersistClientVariablesForRequest();
            pc.release();
            FusionContext.unbind(previous);
        }
    }

    private void error(HttpServletResponse response, Throwable t) throws IOException
    {
        log("request failed", t);
        if (response.isCommitted())
            return;
        response.reset();
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        response.setContentType("text/html; charset=UTF-8");
        String name = t.getClass().getName();
        String message = t.getMessage() == null ? "" : t.getMessage();
        PrintWriter out = response.getWriter();
        out.print("<html><body><h1>Error</h1><p class=\"type\">" + escape(name) + "</p><p class=\"message\">"
            + escape(message) + "</p></body></html>");
        out.flush();
    }

    private static String escape(String s)
    {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
