package coldfusion.tagext;

import javax.servlet.jsp.tagext.Tag;

/** A tag that must sit inside a tag of a given class (its parent tag). */
public abstract class ChildTag extends GenericTag
{
    protected final Class parentTagClass;

    protected ChildTag(Class parentTagClass)
    {
        this.parentTagClass = parentTagClass;
    }

    /** The nearest enclosing tag of the parent class, or null. */
    protected Tag findParentTag()
    {
        return findAncestorWithClass(this, parentTagClass);
    }
}
