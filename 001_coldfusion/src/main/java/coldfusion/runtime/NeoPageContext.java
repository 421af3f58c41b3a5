/*
 * Holds one request's servlet objects, its output and its page attributes, and looks names up in
 * page attributes, the runtime's scopes and the servlet attribute scopes. initialize must run
 * first: it sets the request, response and config, and creates the CFOutput that writes into the
 * response only while flushOutput is on. pushBody and popBody keep a stack of writers, so getOut
 * returns the body pushed last, or out when none is open. findAttribute tries page attributes,
 * then a "SCOPE.name" lookup, then request, session and application attributes, and for an
 * undotted name the URL and FORM scopes last.
 */
package coldfusion.runtime;

import coldfusion.filter.FusionContext;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import javax.el.ELContext;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ExpressionEvaluator;
import javax.servlet.jsp.el.VariableResolver;

/**
 * The runtime's page context: the request, the response, the page's buffered output and the
 * attributes of the four JSP scopes. Names of the form "SCOPE.name" (url, form, cookie, cgi,
 * variables, application, session, client, request) are looked up in the runtime's scopes.
 */
public class NeoPageContext extends PageContext
{
    private Servlet servlet;
    private ServletConfig config;
    private ServletContext servletContext;
    private HttpServletRequest request;
    private HttpServletResponse response;
    private CFOutput out;
    /**
     * The writer page output goes to now: out itself, or the body content pushed last.
     */
    private JspWriter current;
    /**
     * Writers saved by pushBody, restored by popBody in reverse order.
     */
    private final java.util.Stack outStack = new java.util.Stack();
    /**
     * When false, text reaching the response writer is dropped and release does not flush, so
     * nothing is sent to the client.
     */
    private boolean flushOutput = true;
    private Exception exception;
    /**
     * Attributes of PAGE_SCOPE; cleared by release.
     */
    private final Map pageAttributes = new coldfusion.util.FastHashtable();
    private Object page;
    /**
     * Scopes keyed by upper-case name; while unset, lookups use the current FusionContext's hidden
     * scope instead.
     */
    private Map builtinScopes;
    /** The request's scopes an unscoped name is looked for in last, in this order. */
    private static final String[] REQUEST_SCOPES = { "URL", "FORM" };

    /**
     * The servlet may be null; config and servletContext then stay null until setServletContext is
     * called.
     */
    public void initialize(Servlet servlet, ServletRequest request, ServletResponse response, String errorPageURL,
                           boolean needsSession, int bufferSize, boolean autoFlush)
        throws IOException
    {
        this.servlet = servlet;
        this.config = servlet == null ? null : servlet.getServletConfig();
        this.servletContext = config == null ? null : config.getServletContext();
        // The casts accept only HTTP requests and responses; any other type throws
        // ClassCastException.
        this.request = (HttpServletRequest) request;
        this.response = (HttpServletResponse) response;
        this.out = new CFOutput(new LazyResponseWriter());
        this.current = out;
        // Clearing drops bodies left open since an earlier initialize, so popBody cannot return a
        // writer from before it.
        this.outStack.clear();
    }

    /** Sets the servlet context where there is no servlet (tests, embedded use). */
    public void setServletContext(ServletContext context)
    {
        this.servletContext = context;
    }

    /** The table of the runtime's scopes by upper-case name. */
    public void setBuiltinScopes(Map scopes)
    {
        this.builtinScopes = scopes;
    }

    /**
     * Forwards text to the response's writer, which it asks for on each write and flush rather
     * than holding it; while flushOutput is off, this writer never calls getWriter.
     */
    private final class LazyResponseWriter extends Writer
    {
        public void write(char[] cbuf, int off, int len) throws IOException
        {
            // With flushOutput off the text is discarded here, not kept for later.
            if (flushOutput)
                response.getWriter().write(cbuf, off, len);
        }

        public void flush() throws IOException
        {
            if (flushOutput)
                response.getWriter().flush();
        }

        /**
         * Closing does nothing, so the response's writer stays open for the container.
         */
        public void close() {}
    }

    /**
     * Flushes out unless flushOutput is off, then forgets the page attributes; an IOException
     * while flushing is swallowed, so the attributes are cleared either way.
     */
    public void release()
    {
        try
        {
            if (out != null && flushOutput)
                out.flush();
        }
        catch (IOException e)
        {
            // client went away
        }
        pageAttributes.clear();
    }

    /** Starts buffering a tag body: output goes to a new body content until popBody. */
    public javax.servlet.jsp.tagext.BodyContent pushBody()
    {
        // The new body is given the current writer, so nested bodies form a chain that ends at
        // out.
        CFBodyContent body = new CFBodyContent(current);
        outStack.push(current);
        current = body;
        return body;
    }

    public JspWriter popBody()
    {
        // Each popBody must match an earlier pushBody; on an empty stack Stack.pop throws
        // EmptyStackException.
        current = (JspWriter) outStack.pop();
        return current;
    }

    public void setFlushOutput(boolean flush)
    {
        this.flushOutput = flush;
    }

    public void setPage(Object page)
    {
        this.page = page;
    }

    /**
     * The name is upper-cased first, so "form" and "FORM" find the same scope; with no table set
     * and no current FusionContext the result is null.
     */
    public Object SymTab_findBuiltinScope(String name)
    {
        if (builtinScopes == null)
        {
            FusionContext fc = FusionContext.getCurrent();
            if (fc != null)
                return fc.hiddenScope.get(name.toUpperCase());
            return null;
        }
        return builtinScopes.get(name.toUpperCase());
    }

    /**
     * Splits at the first dot: "session.user.id" gives scope SESSION and key "user.id". A name
     * with no dot, or one that starts with a dot, returns null. For COOKIE, the request's cookies
     * are matched by name ignoring case, and a miss falls through to the builtin COOKIE scope.
     */
    private Object findScoped(String name)
    {
        int dot = name.indexOf('.');
        if (dot <= 0)
            return null;
        String scopeName = name.substring(0, dot).toUpperCase();
        String rest = name.substring(dot + 1);
        if (scopeName.equals("COOKIE") && request != null)
        {
            Cookie[] cookies = request.getCookies();
            for (int i = 0; cookies != null && i < cookies.length; i++)
                if (cookies[i].getName().equalsIgnoreCase(rest))
                    return cookies[i].getValue();
        }
        // The key after the dot is passed as written, so the scope's own map decides whether case
        // matters.
        Object scope = SymTab_findBuiltinScope(scopeName);
        if (scope instanceof Map)
            return ((Map) scope).get(rest);
        return null;
    }

    /**
     * A Cookie stored under a "COOKIE." name is added to the response instead of being kept; with
     * no response it is dropped. A null value removes the name instead of storing it.
     */
    public void setAttribute(String name, Object value)
    {
        if (value instanceof Cookie && name.toUpperCase().startsWith("COOKIE."))
        {
            if (response != null)
                response.addCookie((Cookie) value);
            return;
        }
        if (value == null)
            removeAttribute(name);
        else
            pageAttributes.put(name, value);
    }

    public void setAttribute(String name, Object value, int scope)
    {
        switch (scope)
        {
            case PAGE_SCOPE: setAttribute(name, value); break;
            case REQUEST_SCOPE: request.setAttribute(name, value); break;
            case SESSION_SCOPE: getSession().setAttribute(name, value); break;
            // Any scope number other than page, request or session is treated as application
            // scope.
            default: getServletContext().setAttribute(name, value);
        }
    }

    public Object getAttribute(String name)
    {
        return pageAttributes.get(name);
    }

    /**
     * Request, session and application reads give null when that object is missing; an unknown
     * scope number reads application scope.
     */
    public Object getAttribute(String name, int scope)
    {
        switch (scope)
        {
            case PAGE_SCOPE: return getAttribute(name);
            case REQUEST_SCOPE: return request == null ? null : request.getAttribute(name);
            case SESSION_SCOPE: return getSession() == null ? null : getSession().getAttribute(name);
            default: return getServletContext() == null ? null : getServletContext().getAttribute(name);
        }
    }

    public Object findAttribute(String name)
    {
        Object o = pageAttributes.get(name);
        if (o != null) return o;
        o = findScoped(name);
        if (o != null) return o;
        // Relies on the PageContext constants REQUEST_SCOPE, SESSION_SCOPE and APPLICATION_SCOPE
        // being consecutive (2, 3, 4), so the order is request, session, then application.
        for (int s = REQUEST_SCOPE; s <= APPLICATION_SCOPE; s++)
        {
            o = getAttribute(name, s);
            if (o != null) return o;
        }
        // Only undotted names reach URL and FORM: "id" can come from url.id when nothing earlier
        // held it, but "x.id" never does.
        for (int i = 0; i < REQUEST_SCOPES.length && name.indexOf('.') < 0; i++)
        {
            Object scope = SymTab_findBuiltinScope(REQUEST_SCOPES[i]);
            o = scope instanceof Map ? ((Map) scope).get(name) : null;
            if (o != null) return o;
        }
        return null;
    }

    public void removeAttribute(String name)
    {
        pageAttributes.remove(name);
    }

    public void removeAttribute(String name, int scope)
    {
        switch (scope)
        {
            case PAGE_SCOPE: removeAttribute(name); break;
            case REQUEST_SCOPE: request.removeAttribute(name); break;
            case SESSION_SCOPE: getSession().removeAttribute(name); break;
            default: getServletContext().removeAttribute(name);
        }
    }

    /**
     * Returns the first scope from page (1) up to application (4) that holds the name, or 0 when
     * none does.
     */
    public int getAttributesScope(String name)
    {
        for (int s = PAGE_SCOPE; s <= APPLICATION_SCOPE; s++)
            if (getAttribute(name, s) != null)
                return s;
        return 0;
    }

    public Enumeration getAttributeNamesInScope(int scope)
    {
        switch (scope)
        {
            case PAGE_SCOPE: return Collections.enumeration(pageAttributes.keySet());
            case REQUEST_SCOPE: return request.getAttributeNames();
            case SESSION_SCOPE: return getSession().getAttributeNames();
            // As in the other scope switches, an unknown scope number falls through to application
            // attributes.
            default: return getServletContext().getAttributeNames();
        }
    }

    public JspWriter getOut()
    {
        return current;
    }

    /**
     * Passes false, so no session is created; the result is null when the request has none or
     * there is no request.
     */
    public HttpSession getSession()
    {
        return request == null ? null : request.getSession(false);
    }

    public Object getPage()
    {
        return page;
    }

    public ServletRequest getRequest()
    {
        return request;
    }

    public ServletResponse getResponse()
    {
        return response;
    }

    public Exception getException()
    {
        return exception;
    }

    public ServletConfig getServletConfig()
    {
        return config;
    }

    public ServletContext getServletContext()
    {
        return servletContext;
    }

    public void forward(String relativeUrlPath) throws ServletException, IOException
    {
        // Output is cleared before dispatching, because a forward hands the response over to the
        // target.
        out.clearAll();
        servletContext.getRequestDispatcher(relativeUrlPath).forward(request, response);
    }

    public void include(String relativeUrlPath) throws ServletException, IOException
    {
        include(relativeUrlPath, true);
    }

    public void include(String relativeUrlPath, boolean flush) throws ServletException, IOException
    {
        // With flush true, text already written goes out before the included resource writes,
        // keeping both in page order.
        if (flush)
            out.flush();
        servletContext.getRequestDispatcher(relativeUrlPath).include(request, response);
    }

    public void handlePageException(Exception e) throws ServletException, IOException
    {
        // Records the exception for getException, then always throws it wrapped in a
        // ServletException.
        this.exception = e;
        throw new ServletException(e);
    }

    public void handlePageException(Throwable t) throws ServletException, IOException
    {
        // An Exception goes through the other overload, which throws, so only a Throwable that is
        // not an Exception reaches the last line, and it is not recorded.
        if (t instanceof Exception)
            handlePageException((Exception) t);
        throw new ServletException(t);
    }

    /**
     * No expression language support: the evaluator, the resolver and the EL context are all null.
     */
    public ExpressionEvaluator getExpressionEvaluator()
    {
        return null;
    }

    public VariableResolver getVariableResolver()
    {
        return null;
    }

    public ELContext getELContext()
    {
        return null;
    }
}
