package coldfusion.tagext;

import coldfusion.filter.FusionContext;
import coldfusion.log.CFLogs;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Base of the runtime's tag handlers: when the page context is set, the request, response,
 * servlet context, output and the request's FusionContext are at hand as fields. It also carries
 * the body handling of tags that declare BodyTag.
 */
public abstract class GenericTag extends TagSupport
{
    protected ServletContext application;
    protected HttpServletRequest request;
    protected HttpServletResponse response;
    protected JspWriter out;
    protected FusionContext fContext;
    protected BodyContent bodyContent;

    public void setPageContext(PageContext pc)
    {
        super.setPageContext(pc);
        if (pc == null)
            return;
        this.application = pc.getServletContext();
        this.request = (HttpServletRequest) pc.getRequest();
        this.response = (HttpServletResponse) pc.getResponse();
        this.out = pc.getOut();
        this.fContext = FusionContext.getCurrent();
    }

    public void setBodyContent(BodyContent bodyContent)
    {
        this.bodyContent = bodyContent;
    }

    public BodyContent getBodyContent()
    {
        return bodyContent;
    }

    public void doInitBody() throws JspException
    {
    }

    public int doAfterBody() throws JspException
    {
        return SKIP_BODY;
    }

    /** The tag's name as written in a page: "cf" and the class name without "Tag", lower case. */
    public String tagNameFromClass()
    {
        String n = getClass().getName();
        n = n.substring(n.lastIndexOf('.') + 1);
        if (n.endsWith("Tag"))
            n = n.substring(0, n.length() - 3);
        return "cf" + n.toLowerCase();
    }

    protected void debug(String message)
    {
        CFLogs.SERVER_LOG.debug(message);
    }

    protected void warning(String message)
    {
        CFLogs.SERVER_LOG.warn(message);
    }

    public void release()
    {
        super.release();
        bodyContent = null;
    }
}
