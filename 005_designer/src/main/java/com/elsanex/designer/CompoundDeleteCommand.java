/*
 * Undoable GEF command that detaches a child model from its parent and records the child's
 * position, so undo can put it back in the same place.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class CompoundDeleteCommand extends Command
{
    private PasteableModel parent;
    private PasteableModel child;
    private int oldIndex = -1; 
    
    public CompoundDeleteCommand()
    {
    }
    
    public void setParent(PasteableModel parent)
    {
        this.parent = parent;
    }

    public void setChild(PasteableModel child)
    {
        this.child = child;
    }

    public void execute()
    {
        oldIndex = parent.indexOfChild(child);
        child.addChild(null);
        parent.removeChild(child);
    }
    
    public void redo()
    {
        execute();
    }
    
    public void undo()
    {
        child.addChild(parent);
        
        // The saved index is reused only while it still lies inside the parent's list; for
        // example, an index of 3 with 3 children falls through to addSibling.
        if ((oldIndex > -1) && (oldIndex < parent.getChildren().size()))
        {
            parent.insertChild(oldIndex, child);
        }
        else
        {
            parent.addSibling(child);
        }
    }
}
