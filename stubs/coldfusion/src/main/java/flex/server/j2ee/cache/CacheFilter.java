// Stand-in for the Flash form compiler's (flex.server.j2ee.cache) cache helpers: cache keys for
// pages, the session id, the compiler directives of a movie URI and the content cache (OSCache).
package flex.server.j2ee.cache;

import com.opensymphony.oscache.base.Cache;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class CacheFilter {
    private static final String ATTRIBUTE = CacheFilter.class.getName() + ".cache";

    public static String generateJspCacheKey(HttpServletRequest request, String sourceHash) {
        return request.getServletPath() + "#" + sourceHash;
    }

    public static String getSessionId(HttpServletRequest request) {
        HttpSession s = request.getSession(false);
        return s == null ? null : s.getId();
    }

    public static void appendCompilerDirectives(StringBuffer uri, HttpServletRequest request) {
        if ("true".equalsIgnoreCase(request.getParameter("accessible"))) {
            uri.append(uri.indexOf("?") < 0 ? '?' : '&').append("accessible=true");
        }
    }

    public static synchronized Cache initCache(ServletContext context) {
        Cache c = (Cache) context.getAttribute(ATTRIBUTE);
        if (c == null) {
            c = new Cache(true, false, false);
            context.setAttribute(ATTRIBUTE, c);
        }
        return c;
    }
}
