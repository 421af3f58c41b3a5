/*
 * Buffers everything a tag body writes in memory, without a size limit, so the tag can read it
 * back as a string or reader or copy it to another writer. Every print and println turns its value
 * into text and appends it through write. getRemaining always reports 0, and close does nothing.
 */
package coldfusion.runtime;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyContent;

/** The buffered body of a tag: what the tag's body wrote, for the tag to read or pass on. */
public class CFBodyContent extends BodyContent
{
    /**
     * Grows as needed; only clear and clearBuffer empty it.
     */
    private final StringBuffer buffer = new StringBuffer();

    public CFBodyContent(JspWriter enclosing)
    {
        super(enclosing);
    }

    /**
     * The reader is a snapshot: text written afterwards does not appear in it.
     */
    public Reader getReader() { return new StringReader(buffer.toString()); }
    public String getString() { return buffer.toString(); }
    /**
     * Copies without emptying the buffer, so the same content can be written out again.
     */
    public void writeOut(Writer out) throws IOException { out.write(buffer.toString()); }

    /**
     * Line breaks use the platform separator, e.g. "\n" on Unix-like systems.
     */
    public void newLine() throws IOException { write(System.getProperty("line.separator")); }
    public void print(boolean b) throws IOException { write(String.valueOf(b)); }
    public void print(char c) throws IOException { write(String.valueOf(c)); }
    public void print(int i) throws IOException { write(String.valueOf(i)); }
    public void print(long l) throws IOException { write(String.valueOf(l)); }
    public void print(float f) throws IOException { write(String.valueOf(f)); }
    public void print(double d) throws IOException { write(String.valueOf(d)); }
    public void print(char[] s) throws IOException { write(s); }
    /**
     * A null string prints as "null", matching print(Object) with null.
     */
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
    public void write(char[] cbuf, int off, int len) { buffer.append(cbuf, off, len); }
    public void write(String s) { buffer.append(s); }
    public void clear() { buffer.setLength(0); }
    public void clearBuffer() { buffer.setLength(0); }
    public void close() { }
    public int getRemaining() { return 0; }
}
