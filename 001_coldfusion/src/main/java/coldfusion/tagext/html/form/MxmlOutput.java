package coldfusion.tagext.html.form;

import java.io.IOException;
import javax.servlet.jsp.PageContext;

/** Compiles a Flash form's MXML into the markup that embeds the resulting movie. */
public class MxmlOutput
{
    public String compile(PageContext pageContext, MxmlObject mxml) throws IOException
    {
        try
        {
            return new CFFlexApi(pageContext).compile(mxml);
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            IOException io = new IOException(e.toString());
            io.initCause(e);
            throw io;
        }
    }
}
