/*
 * Logs both the commands sent and the replies received to one writer, printing each message
 * without adding a line end.
 */
package coldfusion.tagext.net;

import java.io.PrintWriter;
import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;

/** Writes the FTP commands sent and replies received to a writer (for debugging). */
public class PrintCommandListener implements ProtocolCommandListener
{
    private final PrintWriter writer;

    public PrintCommandListener(PrintWriter writer)
    {
        this.writer = writer;
    }

    public void protocolCommandSent(ProtocolCommandEvent event)
    {
        writer.print(event.getMessage());
        // Flushed after every message so the log is up to date even when the session stops midway.
        writer.flush();
    }

    public void protocolReplyReceived(ProtocolCommandEvent event)
    {
        writer.print(event.getMessage());
        writer.flush();
    }
}
