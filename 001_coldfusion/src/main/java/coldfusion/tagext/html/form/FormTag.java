/*
 * Writes an HTML form element around its controls, or, for any other format, builds an MXML
 * document from the controls' data and writes the compiled Flash markup instead. Controls, and
 * groups on their behalf, hand their data in through addChild between doStartTag and doEndTag.
 * doStartTag picks the path and doEndTag finishes it.
 */
package coldfusion.tagext.html.form;

import coldfusion.tagext.GenericTag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * cfform: writes the HTML form around its controls and collects their data. Formats: HTML,
 * FLASH, XML.
 */
public class FormTag extends GenericTag implements FormParent
{
    public String name = "CFForm_1";
    public String format = "HTML";
    public String action;
    public String method = "post";
    public boolean preserveData;
    public String archive = "/CFIDE/classes/cfapplets.jar";
    public String codebase = "/CFIDE/classes/cf-j2re-win.cab";
    public MxmlObject mxmlObject;
    private final List children = new ArrayList();
    private final Map formCache = new LinkedHashMap();

    public void setName(String name) { this.name = name; }
    /**
     * Upper-cased so that doStartTag and doEndTag can compare exactly against "HTML" and "XML";
     * "flash" becomes "FLASH" and takes the MXML path.
     */
    public void setFormat(String format) { this.format = format.toUpperCase(); }
    public void setAction(String action) { this.action = action; }
    public void setMethod(String method) { this.method = method; }
    public void setPreserveData(boolean b) { this.preserveData = b; }
    public void setArchive(String archive) { this.archive = archive; }
    public void setCodebase(String codebase) { this.codebase = codebase; }

    public void addChild(Object childData)
    {
        children.add(childData);
    }

    public List getChildren()
    {
        return children;
    }

    public void addFormCacheItem(Object key, Object value)
    {
        formCache.put(key, value);
    }

    public Map getFormCache()
    {
        return formCache;
    }

    public int doStartTag() throws JspException
    {
        // A tag handler can be reused, so data from an earlier form is dropped before this form's
        // controls run.
        children.clear();
        formCache.clear();
        // Any format other than HTML or XML, such as FLASH, writes no form element here; the MXML
        // object made here is filled in doEndTag.
        if (!format.equals("HTML") && !format.equals("XML"))
        {
            mxmlObject = new MxmlObject();
            return EVAL_BODY_INCLUDE;
        }
        try
        {
            out.write("<form name=\"" + name + "\" id=\"" + name + "\" action=\"" + (action == null ? "" : action)
                + "\" method=\"" + method + "\">\n");
        }
        catch (IOException e)
        {
            throw new JspTagException(e.toString());
        }
        return EVAL_BODY_INCLUDE;
    }

    public int doEndTag() throws JspException
    {
        try
        {
            if (format.equals("HTML") || format.equals("XML"))
                out.write("</form>\n");
            else if (mxmlObject != null)
            {
                // Only FormFieldData entries become MXML controls; other objects in the list are
                // skipped.
                for (int i = 0; i < children.size(); i++)
                    if (children.get(i) instanceof FormFieldData)
                        mxmlObject.addControl((FormFieldData) children.get(i));
                out.write(new MxmlOutput().compile(pageContext, mxmlObject));
            }
        }
        catch (IOException e)
        {
            throw new JspTagException(e.toString());
        }
        return EVAL_PAGE;
    }
}
