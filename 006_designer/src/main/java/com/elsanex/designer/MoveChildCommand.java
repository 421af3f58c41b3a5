/*
 * Undoable command that moves a child to a new position within the same parent. It remembers the
 * target index and the original index supplied by the caller. Both execute and undo remove the
 * child first and then place it. An index at or past the end after removal appends instead of
 * inserting.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public final class MoveChildCommand extends Command
{
    private DesignNode parent;
    private DesignNode child;
    private int index;
    private int oldIndex;

    public MoveChildCommand(DesignNode newParent, DesignNode newChild, 
                            int newIndex, int newOldIndex)
    {
        this.parent = newParent;
        this.child = newChild;
        this.index = newIndex;
        this.oldIndex = newOldIndex;
    }

    private void setParent(DesignNode newParent)
    {
        this.parent = newParent;
    }

    private void setChild(DesignNode newChild)
    {
        this.child = newChild;
    }

    private void setIndex(int newIndex)
    {
        this.index = newIndex;
    }

    private void setOldIndex(int value)
    {
        this.oldIndex = value;
    }

    public final void execute()
    {
        parent.removeChild(child);
        // The size is read after removal. For example, with children A, B, C, moving A to index 3
        // leaves size 2, so A is appended and the order becomes B, C, A.
        if (index < parent.getChildren().size())
        {
            parent.insertChild(index, child);
        }
        else
        {
            parent.addChild(child);
        }
    }

    public final void redo()
    {
        execute();
    }

    /**
     * Undo places the child back at oldIndex, with the same fallback to appending.
     */
    public final void undo()
    {
        parent.removeChild(child);
        if (oldIndex < parent.getChildren().size())
        {
            parent.insertChild(oldIndex, child);
        }
        else
        {
            parent.addChild(child);
        }
    }
}
