// Stand-in for the Flash form compiler's (flex.compiler) handler for a compilation inside a page:
// its errors go into the page's HTML.
package flex.compiler;

import java.io.PrintWriter;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

public class HtmlFragmentOutputHandler extends BufferOutputHandler {
    private final String path;

    public HtmlFragmentOutputHandler(Stage stage, String path, HttpServletRequest request, PrintWriter out,
            ServletContext context) {
        super(out);
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
