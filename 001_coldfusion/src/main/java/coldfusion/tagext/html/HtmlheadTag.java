package coldfusion.tagext.html;

import coldfusion.runtime.CFOutput;
import coldfusion.runtime.NeoException;

import java.io.IOException;
import javax.servlet.jsp.JspWriter;

/**
 * cfhtmlhead: puts text into the page's head. The page is buffered, so the text goes before the
 * buffered "</head>", or before the "<body" when there is no closing head tag.
 */
public class HtmlheadTag
{
    /** The page's output is not buffered (or has no head), so the text cannot be placed. */
    public static class InvalidHtmlHeadException extends NeoException
    {
        public InvalidHtmlHeadException() { super("The page head can no longer be written."); }
    }

    public static void writeToHead(Object text, JspWriter out) throws IOException
    {
        if (!(out instanceof CFOutput))
            throw new InvalidHtmlHeadException();
        CFOutput cf = (CFOutput) out;
        String page = cf.getString();
        String lower = page.toLowerCase();
        int at = lower.indexOf("</head>");
        if (at < 0)
            at = lower.indexOf("<body");
        if (at < 0)
            throw new InvalidHtmlHeadException();
        cf.clearAll();
        cf.write(page.substring(0, at) + String.valueOf(text) + page.substring(at));
    }
}
