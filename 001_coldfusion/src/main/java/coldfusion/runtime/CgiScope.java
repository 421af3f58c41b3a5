/*
 * Serves CGI variable names from the servlet request when the scope itself holds no value for
 * them, mapping HTTP_ names to request headers.
 */
package coldfusion.runtime;

import javax.servlet.http.HttpServletRequest;

/** CGI variables of the current request, read from the request and its headers. */
public class CgiScope extends Scope
{
    private final transient HttpServletRequest request;

    public CgiScope(HttpServletRequest request)
    {
        this.request = request;
    }

    protected Object resolveName(String name)
    {
        // Values bound in the scope take precedence. Without a request, unresolved names stay
        // null.
        Object o = super.resolveName(name);
        if (o != null || request == null)
            return o;
        // Upper-casing makes lookups case-insensitive.
        String n = name.toUpperCase();
        String v = null;
        // Each known name maps to a request property, and any HTTP_ name maps to a header, so
        // HTTP_USER_AGENT reads "USER-AGENT". CONTENT_LENGTH is "-1" when the length is unknown.
        if (n.equals("REMOTE_ADDR")) v = request.getRemoteAddr();
        else if (n.equals("REMOTE_HOST")) v = request.getRemoteHost();
        else if (n.equals("REQUEST_METHOD")) v = request.getMethod();
        else if (n.equals("QUERY_STRING")) v = request.getQueryString();
        else if (n.equals("SCRIPT_NAME")) v = request.getServletPath();
        else if (n.equals("PATH_INFO")) v = request.getPathInfo();
        else if (n.equals("SERVER_NAME")) v = request.getServerName();
        else if (n.equals("SERVER_PORT")) v = String.valueOf(request.getServerPort());
        else if (n.equals("SERVER_PROTOCOL")) v = request.getProtocol();
        else if (n.equals("CONTENT_TYPE")) v = request.getContentType();
        else if (n.equals("CONTENT_LENGTH")) v = String.valueOf(request.getContentLength());
        else if (n.startsWith("HTTP_")) v = request.getHeader(n.substring(5).replace('_', '-'));
        // Unknown names and absent values give "" rather than null, so once a request is set,
        // lookups never return null.
        return v == null ? "" : v;
    }
}
