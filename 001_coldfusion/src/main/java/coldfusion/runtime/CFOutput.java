/*
 * Buffers a page's output in memory and sends it to a replaceable target writer only when flush or
 * close is called; writes never flush on their own. The buffer is not bounded by the JspWriter
 * buffer size, so getRemaining only reports how far below that size it is. After close every write
 * throws, though clearing still works.
 */
package coldfusion.runtime;

import java.io.IOException;
import java.io.Writer;
import javax.servlet.jsp.JspWriter;

/**
 * The page's output: text is buffered and goes to the target writer on flush. clearAll drops
 * what is buffered.
 */
public class CFOutput extends JspWriter
{
    private final StringBuffer buffer = new StringBuffer();
    /**
     * May be null or changed by setTarget; text still buffered goes to whichever target is set at
     * the next flush.
     */
    private Writer target;
    private boolean closed;

    public CFOutput(Writer target)
    {
        super(DEFAULT_BUFFER, true);
        this.target = target;
    }

    public void setTarget(Writer target)
    {
        this.target = target;
    }

    /** What is buffered and not yet flushed. */
    public String getString()
    {
        return buffer.toString();
    }

    public void clearAll()
    {
        buffer.setLength(0);
    }

    public void newLine() throws IOException { write(System.getProperty("line.separator")); }
    public void print(boolean b) throws IOException { write(String.valueOf(b)); }
    public void print(char c) throws IOException { write(String.valueOf(c)); }
    public void print(int i) throws IOException { write(String.valueOf(i)); }
    public void print(long l) throws IOException { write(String.valueOf(l)); }
    public void print(float f) throws IOException { write(String.valueOf(f)); }
    public void print(double d) throws IOException { write(String.valueOf(d)); }
    public void print(char[] s) throws IOException { write(s); }
    public void print(String s) throws IOException { write(s == null ? "null" : s); }
    public void print(Object o) throws IOException { write(String.valueOf(o)); }
    public void println() throws IOException { newLine(); }
    public void println(boolean x) throws IOException { print(x); newLine(); }
    public void println(char x) throws IOException { print(x); newLine(); }
    public void println(int x) throws IOException { print(x); newLine(); }
    public void println(long x) throws IOException { print(x); newLine(); }
    public void println(float x) throws IOException { print(x); newLine(); }
    public void println(double x) throws IOException { print(x); newLine(); }
    public void println(char[] x) throws IOException { print(x); newLine(); }
    public void println(String x) throws IOException { print(x); newLine(); }
    public void println(Object x) throws IOException { print(x); newLine(); }

    public void write(char[] cbuf, int off, int len) throws IOException
    {
        // The closed check covers both write methods, and print, println and newLine reach it
        // through write(String).
        if (closed)
            throw new IOException("stream closed");
        buffer.append(cbuf, off, len);
    }

    public void write(String s) throws IOException
    {
        if (closed)
            throw new IOException("stream closed");
        buffer.append(s);
    }

    /**
     * Same effect as clearBuffer and clearAll: the buffered text is dropped and nothing is sent.
     */
    public void clear() throws IOException
    {
        buffer.setLength(0);
    }

    public void clearBuffer() throws IOException
    {
        buffer.setLength(0);
    }

    public void flush() throws IOException
    {
        // With no target or an empty buffer, nothing is written and the target is not flushed; the
        // text then stays buffered until a later flush finds a target.
        if (target != null && buffer.length() > 0)
        {
            target.write(buffer.toString());
            // Emptied only after target.write returns, so if the target throws, the text stays
            // buffered for another try.
            buffer.setLength(0);
            target.flush();
        }
    }

    public void close() throws IOException
    {
        // Flushing first sends the remaining text; if that flush throws, closed stays false.
        flush();
        closed = true;
    }

    public int getRemaining()
    {
        // Clamped at zero once the buffered text is longer than the buffer size.
        return Math.max(0, getBufferSize() - buffer.length());
    }
}
