/*
 * Inserts a child node into a parent node as an undoable command. Parent and child must be set
 * before execute runs, and the optional index picks the position.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Inserts a child node into a parent node.
 */
public final class InsertElementCommand extends Command
{

    public InsertElementCommand()
    {
        // NOOP
    }

    public final void execute()
    {
        child.setParent(parent);
        
        // The default index -1, or any index at or past the child count, appends. For example,
        // with 3 children, index 5 appends and index 1 inserts before the second child.
        if (index == -1 || index >= parent.getChildren().size())
        {
            parent.addChild(child);
        }
        else
        {
            parent.insertChild(index, child);
        }
    }

    public final void redo()
    {
    	execute();
    }

    /**
     * Undo removes the child wherever it ended up, so it does not depend on the index.
     */
    public final void undo()
    {
    	parent.removeChild(child);
    }

	public final void setParent(final DesignNode parent)
	{
		this.parent = parent;
	}

	public final void setChild(final DesignNode child)
	{
		this.child = child;
	}

	public final DesignNode getChild()
	{
		return this.child;
	}

	/**
	 * Optional index.
	 */
    public final void setIndex(final int index)
    {
        this.index = index;
    }

	private DesignNode parent;
	private DesignNode child;
	private int index = -1;
    
}
