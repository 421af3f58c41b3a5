// Stand-in for the Flash form compiler's (flex.util) path resolver for a web application: resolves
// paths to files of the application.
package flex.util;

import javax.servlet.ServletContext;

public class ServletPathResolver {
    private final ServletContext context;

    public ServletPathResolver(ServletContext context) {
        this.context = context;
    }

    public String resolve(String path) {
        return context.getRealPath(path);
    }
}
