/*
 * Keeps the form data of the controls nested in a group and passes each item up to the nearest
 * enclosing collector, so the form also sees the data of grouped controls.
 */
package coldfusion.tagext.html.form;

import coldfusion.tagext.GenericTag;

import java.util.ArrayList;
import java.util.List;
import javax.servlet.jsp.tagext.Tag;

/** cfformgroup: groups controls of a Flash or XML form; their data goes to the group. */
public class FormGroupTag extends GenericTag implements FormParent
{
    private final List children = new ArrayList();
    private String type;

    public void setType(String type) { this.type = type; }

    public void addChild(Object childData)
    {
        children.add(childData);
        // Stops at the nearest FormParent; an enclosing group forwards the item again, so it
        // climbs until it reaches the form.
        for (Tag t = getParent(); t != null; t = t.getParent())
        {
            if (t instanceof FormParent)
            {
                ((FormParent) t).addChild(childData);
                break;
            }
        }
    }

    public List getChildren()
    {
        return children;
    }

    public int doStartTag()
    {
        children.clear();
        return EVAL_BODY_INCLUDE;
    }
}
