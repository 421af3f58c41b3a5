package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * A transactional <code>Command</code> to reorder the z-order of a child
 * element within its parent.
 */
public final class ZOrderCommand extends Command {
	/**
	 * The parent <code>DesignNode</code> holding the reordered child.
	 */
	private DesignNode element;
   
   /**
    * The index the child is moved back to on undo.
    */
   private int oldIndex;
   
   /**
    * The index the child is moved to on execute.
    */
   private int newIndex;
   
	/**
	 * The child <code>ElementModel</code> whose z-order is changed.
	 */
	private ElementModel container;

	public final void setElement(DesignNode element) {
		this.element = element;
	}

	public final void setContainer(ElementModel container) {
		this.container = container;
	}
	
	public final void setOldIndex(int index) {
      this.oldIndex = index;
   }

	public final void setNewIndex(int index) {
      this.newIndex = index;
   }

	/**
	 * The child is removed first, so newIndex is applied to the list without the child.
	 */
	public final void execute() {
		element.removeChild(container);
		element.insertChild(newIndex, container);
	}

	/**
	 * Reapplies the same removal and insertion as execute.
	 */
	public final void redo() {
		execute();
	}

	/**
	 * Moves the child back to oldIndex, again counted after removing it.
	 */
	public final void undo() {
		element.removeChild(container);
		element.insertChild(oldIndex,container);
	}
}
