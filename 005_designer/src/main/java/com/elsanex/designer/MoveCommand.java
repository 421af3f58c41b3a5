/*
 * A GEF command that moves a child to a new position under its parent, and restores the old
 * position on undo. Both directions remove the child first and then insert it at the target index,
 * or fall back to addSibling when that index is not below the shortened child count.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class MoveCommand extends Command {

	private ReportElementNode parent;
	private ReportElementNode child;
	
	private int newIndex;
	private int oldIndex;

	public MoveCommand(ReportElementNode theParent, ReportElementNode theChild, int newIndex, int oldIndex) {
		parent = theParent;
		child = theChild;
		this.newIndex = newIndex;
		this.oldIndex = oldIndex;
	}

	public void setParent(ReportElementNode n) {
		parent = n;
	}

	public void setChild(ReportElementNode n) {
		child = n;
	}

	public void setNewIndex(int n) {
		newIndex = n;
	}

	public void setOldIndex(int n) {
		oldIndex = n;
	}

	/**
	 * The index is checked after removal. With 3 children, moving to index 2 leaves a size of 2,
	 * and 2 < 2 fails, so addSibling is used.
	 */
	public void execute() {
		parent.removeChild(child);
		if (newIndex < parent.getChildren().size())
			parent.insertChild(newIndex, child);
		else
			parent.addSibling(child);
	}

	public void redo() {
		execute();
	}

	/**
	 * Mirrors execute with oldIndex, so undo needs the same parent and child that execute used.
	 */
	public void undo() {
		parent.removeChild(child);
		if (oldIndex < parent.getChildren().size())
			parent.insertChild(oldIndex, child);
		else
			parent.addSibling(child);
	}

}
