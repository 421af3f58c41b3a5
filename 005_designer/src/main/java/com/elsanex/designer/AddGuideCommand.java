/*
 * Command that adds a new PositionGuide at the stored position to the host container. Undo removes
 * that same guide, and redo adds the same instance back instead of building a new one.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

/**
 * Add guides.
 */

public class AddGuideCommand extends Command {

	private ElementContainer host;
	private int position;
	
	private GuideElement guide;
	
	public AddGuideCommand(ElementContainer host, int position) {
		this.host = host;
		this.position = position;
	}

	public void execute() {
		guide = new PositionGuide(position);
		host.addElement(guide);
	}
	
	public void undo() {
		host.removeElement(guide);
	}
	
	public void redo() {
		host.addElement(guide);
	}

	public String getLabel() {
		return "Add Guide";
	}

}
