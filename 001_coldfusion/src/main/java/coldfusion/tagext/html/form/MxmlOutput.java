/*
 * Turns a form's MxmlObject into a compiled movie and returns the markup that embeds it, with a
 * copy of the form's Flash variables attached.
 */
package coldfusion.tagext.html.form;

import flex.server.j2ee.SwfEntry;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import javax.servlet.jsp.PageContext;

/**
 * Compiles a Flash form's MXML and gives the markup that embeds the resulting movie with the form's
 * Flash variables.
 */
public class MxmlOutput
{
    public String compile(PageContext pageContext, MxmlObject mxml) throws IOException
    {
        try
        {
            CFFlexApi api = new CFFlexApi(pageContext);
            api.setFlashVars(new HashMap(mxml.getFlashVarProps()));
            SwfEntry movie = new SwfEntry(api.compile(mxml));
            StringWriter markup = new StringWriter();
            api.addParamsAndSend(movie, new PrintWriter(markup), 0, 0, api.getWidthPercent(), api.getHeightPercent());
            return markup.toString();
        }
        catch (IOException e)
        {
            // An IOException passes through unchanged.
            throw e;
        }
        catch (Exception e)
        {
            // Other failures, unchecked ones included, are wrapped as an IOException with the
            // cause kept, so callers such as FormTag deal with one exception type.
            IOException io = new IOException(e.toString());
            io.initCause(e);
            throw io;
        }
    }
}
