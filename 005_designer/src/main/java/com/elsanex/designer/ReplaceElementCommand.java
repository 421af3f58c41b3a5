package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Replaces a child of a parent with another one at the same index.
 */
public class ReplaceElementCommand extends Command {
	
	private final PasteableModel parent;
	private final PasteableModel element;
	private final PasteableModel target;
	private final int index;
	
	/**
	 * The element must already have a parent. The parent and index are captured here and reused by
	 * execute, redo and undo.
	 */
	public ReplaceElementCommand(PasteableModel element, PasteableModel target) {
		this.element = element;
		this.target = target;
		this.parent = element.getParent();
		index = parent.indexOfChild(element);
	}
		
	public void execute() {
		moveChild(element, target);
	}
	
	// Removes the given child from the parent and puts the other one 
	// at its original index, or at the end if the index is no longer valid.
	private void moveChild(PasteableModel from, PasteableModel to) {

		from.addChild(null);
		
		parent.removeChild(from);
		to.addChild(parent);
		if (index > -1 
			&& index < parent.getChildren().size()) {
			parent.insertChild(index, to);
		} else {
			parent.addSibling(to);
		}
	}	
	
	public void redo() {
		execute();
	}
	
	/**
	 * Swaps back using the index captured at construction.
	 */
	public void undo() {
		moveChild(target, element);
	} 
			
}
