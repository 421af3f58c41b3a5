// Stand-in for the Flash form compiler's (flex.compiler) buffering output handler: keeps the
// compiled movie (swf) in memory.
package flex.compiler;

import java.io.PrintWriter;

public class BufferOutputHandler extends BaseOutputHandler {
    public String swf;

    protected BufferOutputHandler(PrintWriter out) {
        super(out);
    }
}
