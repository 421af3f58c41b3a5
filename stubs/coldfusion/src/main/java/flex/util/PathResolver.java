// Stand-in for the Flash form compiler's (flex.util) per-thread path resolver.
package flex.util;

public class PathResolver {
    private static final ThreadLocal<ServletPathResolver> CURRENT = new ThreadLocal<>();

    public static void setThreadLocalPathResolver(ServletPathResolver resolver) {
        CURRENT.set(resolver);
    }

    public static ServletPathResolver getThreadLocalPathResolver() {
        return CURRENT.get();
    }
}
