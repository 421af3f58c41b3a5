package coldfusion.tagext.lang;

import coldfusion.tagext.ChildTag;

import java.io.IOException;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * cfdocumentitem: a header, footer or page break inside a document or section. The body of a
 * header or footer item becomes the enclosing section's (or else the document's) header or footer;
 * a page break is written into the enclosing content, where the next page starts.
 */
public class DocumentItemTag extends ChildTag implements BodyTag
{
    private String type;

    public DocumentItemTag()
    {
        super(DocumentTag.class);
    }

    public void setType(String type) { this.type = type; }
    public String getType() { return type; }

    public int doStartTag() throws JspException
    {
        try
        {
            if ("pagebreak".equalsIgnoreCase(type))
                out.write("<div style=\"page-break-before: always\"></div>");
        }
        catch (IOException e)
        {
            throw new JspTagException(e.toString());
        }
        return EVAL_BODY_BUFFERED;
    }

    public int doAfterBody()
    {
        String body = bodyContent.getString().trim();
        bodyContent.clearBody();
        DocumentSectionTag section = (DocumentSectionTag) findAncestorWithClass(this, DocumentSectionTag.class);
        DocumentTag document = (DocumentTag) findParentTag();
        if ("header".equalsIgnoreCase(type))
        {
            if (section != null)
                section.setHeadercontent(body);
            else
                document.setHeadercontent(body);
        }
        else if ("footer".equalsIgnoreCase(type))
        {
            if (section != null)
                section.setFootercontent(body);
            else
                document.setFootercontent(body);
        }
        return SKIP_BODY;
    }
}
