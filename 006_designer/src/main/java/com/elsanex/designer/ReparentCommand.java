package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Undoable command that moves a node to a new parent. setNewParent and
 * setChild must be called before it is executed.
 */

public final class ReparentCommand extends Command
{
	private DesignNode	oldParent;
	private DesignNode	newParent;
	private DesignNode	child;

	public final void execute()
	{
		// Recorded on execute so undo can put the child back.
		oldParent = child.getParent();

		// Dropping a child onto its own parent shifts it 10 by 10 so the result can be seen.
		if ((oldParent == newParent) && (child instanceof ElementPart))
		{
			ElementPart element = (ElementPart)child;
			element.setElementX(element.getElementX() + 10);
			element.setElementY(element.getElementY() + 10);
		}

		child.setParent(newParent);
		newParent.replaceChild(child);
	}

	public final void redo()
	{
		child.setParent(newParent);
		// Redo adds the child rather than replacing it, unlike execute.
		newParent.addChild(child);
	}

	public final void undo()
	{
		newParent.removeChild(child);
		child.setParent(oldParent);
	}

	public final void setNewParent(DesignNode node)
	{
		newParent = node;
	}

	public final void setChild(DesignNode node)
	{
		child = node;
	}
}
