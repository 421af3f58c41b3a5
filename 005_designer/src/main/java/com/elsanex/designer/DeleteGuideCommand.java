/*
 * Undoable command that removes a ruler guide from its owning container, adds it back on undo and
 * repeats the removal on redo.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class DeleteGuideCommand extends Command {

	private ElementContainer owner;
	private RulerGuide guide;
	
	public DeleteGuideCommand(ElementContainer owner, RulerGuide guide) {

		this.owner = owner;
		this.guide = guide;
	}

	public void execute() {

		owner.removeElement(guide);
	}

	public void redo() {
		
		// Redo needs no saved state because execute uses only the owner and guide given at
		// construction.
		this.execute();
	}

	public void undo() {

		owner.addElement(guide);
	}

	public String getLabel() {

		return "Delete Guide";
	}

}
