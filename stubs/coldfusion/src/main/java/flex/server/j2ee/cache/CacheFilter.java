// Stand-in for the Flash form compiler's (flex.server.j2ee.cache) cache helpers: cache keys for
// pages, the session id, the compiler directives of a movie URI and the content cache (OSCache).
// As a servlet filter it serves the movies of inline sources from the content cache, compiling a
// source of the source cache on its first request.
package flex.server.j2ee.cache;

import com.opensymphony.oscache.base.Cache;
import com.opensymphony.oscache.base.NeedsRefreshException;

import flex.compiler.HtmlFragmentOutputHandler;
import flex.compiler.J2eeMxmlCompiler;
import flex.compiler.SourceCache;
import flex.compiler.SourceCacheEntry;
import flex.compiler.Stage;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Serves a movie keyed by servlet path, path info and query string from one OSCache Cache per
 * servlet context, which initCache creates lazily under a class lock. A refresh miss cancels that
 * key's update. On a miss, the source cache entry for the URI is compiled and the handler's swf
 * string is written as UTF-8 bytes. A failed compile sends status 500 with the collected errors,
 * and a URI with no entry goes on down the chain.
 */
public class CacheFilter implements Filter {
    private ServletContext context;

    public void init(FilterConfig config) {
        context = config.getServletContext();
    }

    public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) req;
        String uri = request.getServletPath() + (request.getPathInfo() == null ? "" : request.getPathInfo())
                + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
        Cache cache = initCache(context);
        Object movie;
        try {
            movie = cache.getFromCache(uri);
        } catch (NeedsRefreshException e) {
            cache.cancelUpdate(uri);
            movie = null;
        }
        if (movie == null) {
            SourceCacheEntry entry = SourceCache.getInstance(context).getEntryForSwf(uri);
            if (entry == null) {
                chain.doFilter(req, res);
                return;
            }
            Stage stage = new Stage();
            stage.description = "Inline content " + entry.path;
            StringWriter errors = new StringWriter();
            HtmlFragmentOutputHandler handler = new HtmlFragmentOutputHandler(stage, entry.path, request,
                    new PrintWriter(errors), context);
            if (new J2eeMxmlCompiler().compileSourceEntry(entry, stage, handler, DependencyChecker.getChecker(),
                    cache) == null) {
                handler.output();
                ((HttpServletResponse) res).sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
                        errors.toString());
                return;
            }
            movie = handler.swf;
        }
        byte[] bytes = movie.toString().getBytes(StandardCharsets.UTF_8);
        res.setContentType("application/x-shockwave-flash");
        res.setContentLength(bytes.length);
        res.getOutputStream().write(bytes);
    }

    public void destroy() {
    }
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
