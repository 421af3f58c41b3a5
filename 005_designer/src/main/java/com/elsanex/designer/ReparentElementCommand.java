package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Command to move an element node in the tree-structure.
 */
public class ReparentElementCommand extends Command {

	private ReportElementNode parent;
	private ReportElementNode child;
	private int index = -1;

	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public void execute() {
		this.child.addChild(this.parent);
		// An index of -1 or past the end appends the child.
		if (this.index != -1 && this.index < this.parent.getChildren().size()) {
			this.parent.insertChild(this.index, this.child);
		} else {
			this.parent.addSibling(this.child);
		}
	}

	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public void redo() {
		execute();
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public void undo() {
		// Undo only removes the child; it does not restore a previous parent.
		this.parent.removeChild(this.child);
	}

	/**
	 * @param parent The parent to set.
	 */
	public void setParent(ReportElementNode parent) {
		this.parent = parent;
	}

	/**
	 * @param child The child to set.
	 */
	public void setChild(ReportElementNode child) {
		this.child = child;
	}

	/**
	 * @return Returns the child.
	 */
	public ReportElementNode getChild() {
		return this.child;
	}

	/**
	 * @param index The index to set.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
