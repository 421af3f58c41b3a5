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

    /** Placed in the page: the enclosing tag of the parent class is handed to setAncestor. */
    public void setParent(Tag parent)
    {
        super.setParent(parent);
        Tag ancestor = findParentTag();
        if (ancestor != null)
            setAncestor(ancestor);
    }

    /** Told the enclosing tag of the parent class; subclasses that need it keep it. */
    protected void setAncestor(Tag ancestor)
    {
    }

    /** The nearest enclosing tag of the parent class, or null. */
    protected Tag findParentTag()
    {
        return findAncestorWithClass(this, parentTagClass);
    }
}
