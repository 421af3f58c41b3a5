package com.elsanex.designer.editors;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;

/**
 * Keeps at most 100 undoable commands. A command refused while the shared Editable state is locked
 * is dropped, not queued for later.
 */
final class GuardedCommandStack extends CommandStack {

	private Editable editState;
	
	public GuardedCommandStack(Editable editState) {
		super();
		
		this.editState = editState;
		setUndoLimit(100);
	}

	@Override
	public final void execute(Command command) {
		// Interceptor to prevent commands from being executed while the
		// edit state is locked
		if (!editState.isSelectionLocked())
			super.execute(command);
	}
	
}
