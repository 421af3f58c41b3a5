/*
 * Runs a template with the tag's collected attributes installed as the ATTRIBUTES entry of the
 * hidden scope, then puts back whatever was there before.
 */
package coldfusion.tagext.lang;

import coldfusion.filter.CfincludeFilter;
import coldfusion.filter.FusionContext;
import coldfusion.runtime.Struct;
import coldfusion.tagext.GenericTag;

import java.util.Map;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;

/**
 * Runs a template as a custom tag: the tag's attributes are the template's ATTRIBUTES scope
 * while it runs.
 */
public class ModuleTag extends GenericTag
{
    protected String templatePath;
    protected String publicName;
    protected final Map attributes = new Struct();

    public void setTemplatePath(String path)
    {
        this.templatePath = path;
    }

    public String getTemplatePath()
    {
        return templatePath;
    }

    public void setAttribute(String name, Object value)
    {
        attributes.put(name, value);
    }

    public int doStartTag() throws JspException
    {
        // Uses the tag's own context when it has one, otherwise the current one.
        FusionContext fc = fContext != null ? fContext : FusionContext.getCurrent();
        Object old = fc.hiddenScope.get("ATTRIBUTES");
        fc.hiddenScope.put("ATTRIBUTES", attributes);
        try
        {
            new CfincludeFilter().include(templatePath, fc);
        }
        catch (RuntimeException e)
        {
            throw e;
        }
        catch (Throwable t)
        {
            // Checked exceptions and errors are wrapped with their cause kept; runtime exceptions
            // pass through as they are.
            JspTagException j = new JspTagException(t.toString());
            j.initCause(t);
            throw j;
        }
        finally
        {
            // Restored in finally, so a failing template still leaves the caller's ATTRIBUTES as
            // they were; when there were none, the entry is removed rather than left pointing at
            // this tag's map.
            if (old == null)
                fc.hiddenScope.remove("ATTRIBUTES");
            else
                fc.hiddenScope.put("ATTRIBUTES", old);
        }
        return SKIP_BODY;
    }

    public void release()
    {
        super.release();
        attributes.clear();
    }
}
