/*
 * Undoable command that removes one guide from its container on execute and redo, and adds the
 * same guide back on undo.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;

public final class DeleteGuideCommand extends Command {

	private GuideContainer guideContainer;
	private ChangeNotifier guide;

	public DeleteGuideCommand(GuideContainer guideContainer, ChangeNotifier guide) {
		this.guideContainer = guideContainer;
		this.guide = guide;
	}

	public final void execute() {
		guideContainer.removeGuide(guide);
	}

	public final void redo() {
		this.execute();
	}

	/**
	 * Undo re-adds the very guide object held since construction, so the command must keep that
	 * reference.
	 */
	public final void undo() {
		guideContainer.addGuide(guide);
	}
	
	public final String getLabel() {
		return "Delete Guide";
	}

}
