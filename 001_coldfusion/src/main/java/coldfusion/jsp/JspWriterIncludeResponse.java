package coldfusion.jsp;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/** The response seen by an included page: a wrapper whose output goes to the including page. */
public class JspWriterIncludeResponse extends HttpServletResponseWrapper
{
    public JspWriterIncludeResponse(HttpServletResponse response)
    {
        super(response);
    }
}
