/*
 * Bundles per-request state (request, response, page context, scopes, page path and flags) and
 * makes it reachable from the current thread through a ThreadLocal. The constructor creates the
 * FORM, URL, CGI, VARIABLES and REQUEST scopes and hands the whole table to the page context.
 * APPLICATION, SESSION and CLIENT are added later through the static SymTab_ setters, which act on
 * whichever context is bound to the calling thread. A caller binds with bind, keeps the returned
 * context and passes it to unbind when done, so a nested request on one thread restores the outer
 * one.
 */
package coldfusion.filter;

import coldfusion.eventgateway.EventContext;
import coldfusion.runtime.CgiScope;
import coldfusion.runtime.NeoPageContext;
import coldfusion.runtime.Scope;
import coldfusion.runtime.VariableScope;
import coldfusion.util.FastHashtable;

import java.io.File;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Everything one request carries through the filter chain: request, response, page context,
 * the scopes by name (hiddenScope) and the page being run. The current one is bound to the
 * request's thread.
 */
public class FusionContext
{
    /**
     * Holds at most one context per thread and is set only by bind and unbind.
     */
    private static final ThreadLocal current = new ThreadLocal();

    public HttpServletRequest request;
    public HttpServletResponse response;
    public NeoPageContext pageContext;
    public FormScope formScope;
    /**
     * Scope table by upper-case name; its FORM entry is the same object as formScope.
     */
    public final FastHashtable hiddenScope = new FastHashtable();
    public Object returnValue;

    private ServletContext servletContext;
    private String pagePath;
    private String applicationName;
    private boolean applicationEventEnabled;
    private boolean remoting;
    private boolean useMappings;
    private EventContext eventContext;

    public FusionContext(ServletContext servletContext, HttpServletRequest request, HttpServletResponse response,
                         NeoPageContext pageContext, String pagePath)
    {
        this.servletContext = servletContext;
        this.request = request;
        this.response = response;
        this.pageContext = pageContext;
        this.pagePath = pagePath;
        this.formScope = new FormScope(request);
        hiddenScope.put("FORM", formScope);
        hiddenScope.put("URL", new UrlScope(request));
        hiddenScope.put("CGI", new CgiScope(request));
        hiddenScope.put("VARIABLES", new VariableScope());
        hiddenScope.put("REQUEST", new VariableScope());
        // A null page context is allowed; the scopes are then reachable only through hiddenScope.
        if (pageContext != null)
            pageContext.setBuiltinScopes(hiddenScope);
    }

    public static FusionContext getCurrent()
    {
        return (FusionContext) current.get();
    }

    /** Binds this context to the calling thread; returns the one bound before. */
    public FusionContext bind()
    {
        FusionContext old = getCurrent();
        current.set(this);
        return old;
    }

    public static void unbind(FusionContext previous)
    {
        // Passing null, which the outermost bind returns, leaves the thread with no context.
        current.set(previous);
    }

    private static FusionContext require()
    {
        FusionContext fc = getCurrent();
        // The SymTab_ setters fail here when called outside a bound request rather than losing the
        // scope.
        if (fc == null)
            throw new IllegalStateException("no request is being processed on this thread");
        return fc;
    }

    public static void SymTab_setApplicationScope(Scope scope)
    {
        require().hiddenScope.put("APPLICATION", scope);
    }

    public static void SymTab_setSessionScope(Scope scope)
    {
        require().hiddenScope.put("SESSION", scope);
    }

    public static void SymTab_setClientScope(Scope scope)
    {
        require().hiddenScope.put("CLIENT", scope);
    }

    public HttpServletRequest getRequest()
    {
        return request;
    }

    public FormScope getFormScope()
    {
        return formScope;
    }

    public ServletContext getServletContext()
    {
        return servletContext;
    }

    public String getPagePath()
    {
        return pagePath;
    }

    public void setPagePath(String pagePath)
    {
        this.pagePath = pagePath;
    }

    /** The file a web path names: through the servlet context, else below the page's folder. */
    public String getRealPath(String path)
    {
        // Without a servlet context, or when it cannot map the path, a relative path is resolved
        // against the folder of pagePath: page "/site/app/index.cfm" and "img/a.png" give
        // "/site/app/img/a.png"; an absolute path, or any path when pagePath is null, comes back
        // unchanged.
        String real = servletContext == null ? null : servletContext.getRealPath(path);
        if (real != null)
            return real;
        if (pagePath != null && !new File(path).isAbsolute())
            return new File(new File(pagePath).getParentFile(), path).getPath();
        return path;
    }

    public String getApplicationName()
    {
        return applicationName;
    }

    public void setApplicationName(String name)
    {
        this.applicationName = name;
    }

    public boolean getApplicationEventEnableStatus()
    {
        return applicationEventEnabled;
    }

    public void setApplicationEventEnableStatus(boolean b)
    {
        this.applicationEventEnabled = b;
    }

    /** Sets the flag and returns its old value. */
    public boolean setIsRemoting(boolean b)
    {
        // Returning the old value lets a caller restore it after a nested call; setUseMappings
        // works the same way.
        boolean old = remoting;
        remoting = b;
        return old;
    }

    /** Sets the flag and returns its old value. */
    public boolean setUseMappings(boolean b)
    {
        boolean old = useMappings;
        useMappings = b;
        return old;
    }

    public EventContext getEventContext()
    {
        return eventContext;
    }

    public void setEventContext(EventContext eventContext)
    {
        this.eventContext = eventContext;
    }
}
