/*
 * Removes a model from its container as an undoable command, so setContainer and setModel must
 * both be called before execute. execute records the model's child index, and undo reinserts the
 * model at that same position. redo removes it again without re-reading the index.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public class ElementDeleteCommand2 extends Command {

	private int index = -1;
	private PasteableModel container;
	private Designable model;
	
	public ElementDeleteCommand2() {
	}

	public void setContainer(PasteableModel container) { this.container = container; }
	public void setModel(Designable model) { this.model = model; }
	
	public void execute() {
		index = container.indexOfChild(model);
		model.setContainer(null);
		container.removeChild(model);
	}
	
	public void redo() {
		model.setContainer(null);
		container.removeChild(model);
	}
	
	public void undo() {
		model.setContainer(container);
		container.insertChild(index, model);
	}
}
