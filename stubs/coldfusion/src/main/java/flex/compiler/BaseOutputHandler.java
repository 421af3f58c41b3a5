// Stand-in for the Flash form compiler's (flex.compiler) output handler: collects the compiler's
// error messages and writes them out as HTML.
package flex.compiler;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class BaseOutputHandler {
    protected final PrintWriter out;
    protected final List<String> errors = new ArrayList<>();

    protected BaseOutputHandler(PrintWriter out) {
        this.out = out;
    }

    public void addError(String message) {
        errors.add(message);
    }

    public List<String> getErrors() {
        return errors;
    }

    public void output() {
        if (errors.isEmpty()) {
            return;
        }
        out.print("<pre class=\"mxml-errors\">");
        for (String e : errors) {
            out.print(e.replace("&", "&amp;").replace("<", "&lt;"));
            out.print('\n');
        }
        out.print("</pre>");
        out.flush();
    }
}
