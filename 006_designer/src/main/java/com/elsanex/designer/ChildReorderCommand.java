/*
 * Undoable command that dissolves a group. It takes an ElementGroupNode out of its owner and puts
 * the group's children into the owner at the slot the group held. setOwner and setElement must be
 * called before execute. execute must run before undo or redo, because it records the slot index
 * and fills the children array those two replay.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.commands.Command;

public final class ChildReorderCommand extends Command
{
    private DesignNode owner;
    private ElementGroupNode element;
    private int index;
    private ElementModel[] children;

    public final void setOwner(DesignNode newOwner)
    {
        this.owner = newOwner;
    }

    public final void setElement(ElementGroupNode newElement)
    {
        this.element = newElement;
    }

    public final ElementModel[] getChildren()
    {
        return children;
    }

    public final void execute()
    {
        index = owner.indexOfChild(element);
        owner.removeChild(element);
        List newChildren = element.getChildren();
        children = new ElementModel[newChildren.size()];
        // Walks the children from last to first and inserts each one at the same index, so they
        // end up in their original order. For example, with a group at index 2 holding A and B, B
        // goes in at 2, then A at 2, giving A at 2 and B at 3.
        for (int i = newChildren.size() - 1; i >= 0; i--)
        {
            ElementModel child = (ElementModel) newChildren.get(i);
            children[i] = child;
            element.removeChild(child);
            owner.insertChild(index, child);
        }
    }

    /**
     * Replays execute from the saved array rather than from the group's live child list. It
     * detaches the children that undo re-added to the group, then reinserts them in reverse at the
     * saved index.
     */
    public final void redo()
    {
        for (int i = children.length - 1; i >= 0; i--)
        {
            element.removeChild(children[i]);
        }
        owner.removeChild(element);

        for (int i = children.length - 1; i >= 0; i--)
        {
            owner.insertChild(index, children[i]);
        }
    }

    /**
     * Reverses execute. It pulls the children out of the owner, puts the group back at its old
     * index, then re-adds the children to the group in their original order.
     */
    public final void undo()
    {
        for (int i = 0; i < children.length; i++)
        {
            owner.removeChild(children[i]);
        }
        owner.insertChild(index, element);
        for (int i = 0; i < children.length; i++)
        {
            element.addChild(children[i]);
        }
    }
}
