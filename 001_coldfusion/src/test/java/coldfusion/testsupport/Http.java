/*
 * Builds HttpServletRequest, HttpServletResponse and ServletContext objects as dynamic proxies
 * backed by this object's public fields and maps, and a FusionContext wrapping a NeoPageContext
 * over the request and response. Tests set fields such as params, servletPath or cookies before
 * using the proxies; the handlers read the fields on every call, so later changes are seen too.
 * Text from the response writer collects in body and bytes from its output stream in bytes, and
 * output flushes and returns the text. A method a proxy does not handle returns false, 0 or null
 * depending on its return type.
 */
package coldfusion.testsupport;

import coldfusion.filter.FusionContext;
import coldfusion.runtime.NeoPageContext;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/** Test requests and responses held in maps, and a request context built from them. */
public final class Http
{
    /**
     * A LinkedHashMap keeps insertion order, so getParameterNames lists parameters in the order
     * tests put them.
     */
    public final Map<String, String[]> params = new LinkedHashMap<>();
    public final Map<String, Object> attributes = new HashMap<>();
    public final Map<String, String> headers = new HashMap<>();
    public final List<Cookie> cookiesSent = new ArrayList<>();
    public final StringWriter body = new StringWriter();
    public String method = "GET";
    public String servletPath = "/index.cfm";
    public String queryString;
    public String remoteAddr = "127.0.0.1";
    /**
     * -1 is the servlet API's value for a content length that is unknown.
     */
    public int contentLength = -1;
    public Cookie[] cookies;
    public String contentType;
    public final Map<String, String> headersSet = new HashMap<>();
    public final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    /**
     * Auto-flush acts only on println, printf and format, so output() still flushes before reading
     * body.
     */
    private final PrintWriter writer = new PrintWriter(body, true);

    public HttpServletRequest request()
    {
        return (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletRequest.class },
            (p, m, a) -> {
                switch (m.getName())
                {
                    case "getMethod": return method;
                    case "getServletPath": return servletPath;
                    case "getRequestURI": return servletPath;
                    case "getQueryString": return queryString;
                    case "getRemoteAddr": return remoteAddr;
                    case "getRemoteHost": return remoteAddr;
                    case "getServerName": return "127.0.0.1";
                    case "getServerPort": return 8500;
                    case "getScheme": return "http";
                    case "getContextPath": return "";
                    case "getContentLength": return contentLength;
                    case "getCookies": return cookies;
                    case "getHeader": return headers.get(a[0]);
                    // Returns the first of the parameter's values, or null if the name was never
                    // put.
                    case "getParameter": { String[] v = params.get(a[0]); return v == null ? null : v[0]; }
                    case "getParameterValues": return params.get(a[0]);
                    case "getParameterNames": return Collections.enumeration(params.keySet());
                    case "getAttribute": return attributes.get(a[0]);
                    case "setAttribute": attributes.put((String) a[0], a[1]); return null;
                    case "removeAttribute": attributes.remove(a[0]); return null;
                    case "getAttributeNames": return Collections.enumeration(attributes.keySet());
                    case "getCharacterEncoding": return "UTF-8";
                    // The URL joins a fixed scheme, host and port with servletPath; queryString is
                    // not appended.
                    case "getRequestURL": return new StringBuffer("http://127.0.0.1:8500" + servletPath);
                    case "isRequestedSessionIdFromURL": return false;
                    // Object methods answer by identity; without these cases the default branch
                    // would make hashCode 0, equals false and toString null for every proxy.
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == a[0];
                    case "toString": return "request " + servletPath;
                    // false is returned for boolean methods, 0 for int methods and null for
                    // everything else.
                    default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
                }
            });
    }

    public HttpServletResponse response()
    {
        return (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HttpServletResponse.class },
            (p, m, a) -> {
                switch (m.getName())
                {
                    case "getWriter": return writer;
                    // Each call returns a new stream, but all of them write into the shared bytes
                    // buffer; only single-byte write is overridden, so bulk writes arrive one byte
                    // at a time.
                    case "getOutputStream": return new javax.servlet.ServletOutputStream()
                    {
                        public void write(int b) { bytes.write(b); }
                        public boolean isReady() { return true; }
                        public void setWriteListener(javax.servlet.WriteListener l) { }
                    };
                    case "setHeader": headersSet.put((String) a[0], (String) a[1]); return null;
                    case "addCookie": cookiesSent.add((Cookie) a[0]); return null;
                    case "setContentType": contentType = (String) a[0]; return null;
                    // URLs come back unchanged, with nothing added for a session.
                    case "encodeRedirectURL": case "encodeURL": return a[0];
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == a[0];
                    case "toString": return "response";
                    default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
                }
            });
    }

    /** A servlet context whose attributes are kept in a map; its web root is the temporary folder. */
    public static javax.servlet.ServletContext servletContext()
    {
        // Each call creates its own empty attribute map, so attributes never carry from one
        // servlet context to another.
        Map<String, Object> attrs = new HashMap<>();
        return (javax.servlet.ServletContext) Proxy.newProxyInstance(Http.class.getClassLoader(),
            new Class[] { javax.servlet.ServletContext.class }, (p, m, a) -> {
                switch (m.getName())
                {
                    case "getAttribute": return attrs.get(a[0]);
                    case "setAttribute": attrs.put((String) a[0], a[1]); return null;
                    case "removeAttribute": attrs.remove(a[0]); return null;
                    case "getAttributeNames": return Collections.enumeration(attrs.keySet());
                    case "getServletContextName": return "test";
                    // Any path resolves under java.io.tmpdir; "/x/a.cfm" becomes the tmpdir joined
                    // with "/x/a.cfm".
                    case "getRealPath": return new java.io.File(System.getProperty("java.io.tmpdir"), String.valueOf(a[0])).getPath();
                    case "getContextPath": return "";
                    case "hashCode": return System.identityHashCode(p);
                    case "equals": return p == a[0];
                    case "toString": return "servlet context";
                    default: return m.getReturnType() == boolean.class ? false : m.getReturnType() == int.class ? 0 : null;
                }
            });
    }

    /** A page context and request context for the page at pagePath, bound to this thread. */
    public FusionContext context(String pagePath) throws Exception
    {
        HttpServletRequest req = request();
        HttpServletResponse resp = response();
        NeoPageContext pc = new NeoPageContext();
        // Following the JSP PageContext.initialize order: no servlet, no error page, no session,
        // an 8192-byte buffer and auto-flush on; page output stays buffered until it is flushed or
        // the context is released.
        pc.initialize(null, req, resp, null, false, 8192, true);
        FusionContext fc = new FusionContext(null, req, resp, pc, pagePath);
        // The context is bound to the calling thread; callers unbind it with FusionContext.unbind
        // when they are done.
        fc.bind();
        return fc;
    }

    public String output()
    {
        // Flushes the writer first so that text still held in the PrintWriter reaches body.
        writer.flush();
        return body.toString();
    }
}
