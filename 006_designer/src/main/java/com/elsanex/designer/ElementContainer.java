package com.elsanex.designer;

public abstract class ElementContainer extends DesignTreeNode implements ElementModel
{
    public ElementContainer(DesignNode parent, Object source)
    {
        super(parent, source);
    }

    /**
     * Returns the nearest Printable above this node, or the node itself when it is a BandNode.
     */
    public final Printable getPage()
    {
        // Short-circuit if we don't have to look up the tree
        if (this instanceof BandNode)
        {
            return (BandNode) this;
        }
        else
        {
            DesignNode parent;
            // There is no null check, so this relies on some ancestor being Printable.
            for (parent = this.getParent(); !(parent instanceof Printable); parent = parent.getParent())
            {
                // Keep looking up tree
            }
            return (Printable) parent;
        }
    }
}
