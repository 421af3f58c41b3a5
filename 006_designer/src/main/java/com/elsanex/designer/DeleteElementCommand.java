package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Removes a child node from its parent. Undo puts the child back at its former index.
 * 
 */
public final class DeleteElementCommand extends Command {
	private DesignNode parent;
	private DesignNode child;
	/**
	 * -1 means execute has not run yet; undo then appends the child at the end.
	 */
	private int oldIndex = -1;

	/**
	 * Sets the Parent object to be used.
	 * 
	 * @param newParent The Parent
	 */
	public final void setParent(DesignNode newParent) {
		parent = newParent;
	}

	/**
	 * Sets the Child being deleted.
	 * 
	 * @param newChild The Child
	 */
	public final void setChild(DesignNode newChild) {
		child = newChild;
	}

	/**
	 * Execute the command.
	 */
	public final void execute() {
		// The index is read before the child is removed so undo can restore the original position.
		oldIndex = parent.indexOfChild(child);
		child.setParent(null);
		parent.removeChild(child);
	}

	/**
	 * Redo the command.
	 */
	public final void redo() {
		execute();
	}

	/**
	 * Undo the command.
	 */
	public final void undo() {
		child.setParent(parent);
		// An unknown index or one past the current size falls back to appending.
		if(oldIndex > -1 && oldIndex < parent.getChildren().size()) {
			parent.insertChild(oldIndex, child);
		} else {
			parent.addChild(child);
		}
	}
}
