// Stand-in for the Flash form compiler's (flex.compiler) request options: "accessible=true" at any
// time, "keep=true" (keep generated movies) only outside production mode.
package flex.compiler;

import javax.servlet.http.HttpServletRequest;

public class MxmlBaseServlet {
    public static void handleAnytimeOptions(HttpServletRequest request, Stage stage) {
        if ("true".equalsIgnoreCase(request.getParameter("accessible"))) {
            stage.accessible = Boolean.TRUE;
        }
    }

    public static void handleRestrictedOptions(HttpServletRequest request, Stage stage) {
        if ("true".equalsIgnoreCase(request.getParameter("keep"))) {
            stage.keepGeneratedSwfs = true;
        }
    }
}
