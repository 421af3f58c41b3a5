package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * A command to delete an element from the parent container.
 */
public final class DeleteElementCommand2 extends Command {

	private DesignNode container;

	private ElementModel child;
	
	/**
	 * Position of the child in the container, kept for undo.
	 */
	private int index = -1;

	/**
	 * Creates a command instance.
	 */
	public DeleteElementCommand2() {
	}

	/**
	 * @param container The container to set.
	 */
	public final void setContainer(DesignNode container) {
		this.container = container;
	}

	/**
	 * @param child The child to set.
	 */
	public final void setChild(ElementModel child) {
		this.child = child;
	}

	/**
	 * @see org.eclipse.gef.commands.Command#execute()
	 */
	public final void execute() {
		// The index must be recorded before removal, because undo reinserts at this position.
		index = container.indexOfChild(child);
		child.setParent(null);
		container.removeChild(child);
	}

	/**
	 * @see org.eclipse.gef.commands.Command#redo()
	 */
	public final void redo() {
		// Redo does not read the index again; it reuses the one recorded by the first execute.
		child.setParent(null);
		container.removeChild(child);
	}

	/**
	 * @see org.eclipse.gef.commands.Command#undo()
	 */
	public final void undo() {
		// The parent link is restored before the child goes back into the container, mirroring
		// execute in reverse order.
		child.setParent(container);
		container.insertChild(index, child);
	}
}
