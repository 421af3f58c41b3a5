package com.elsanex.designer;

import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.tools.SelectionTool;
import org.eclipse.ui.IEditorPart;

/**
 * Suppresses some GEF behaviour (mouse downs and command stack) while
 * in the suppressed state.
 */

public class GuardedEditDomain extends DefaultEditDomain {

	private boolean suppressed;

	/**
	 * Commands are ignored while suppressed.
	 */
	public GuardedEditDomain(IEditorPart workbenchPart) {
		super(workbenchPart);
		setCommandStack(new CommandStack() {
			{
				setUndoLimit(100);
			}
			public void execute(Command command) {
				if (!isSuppressed()) {
					super.execute(command);
				}
			}
		});
	}

	public boolean isSuppressed() {
		return suppressed;
	}

	public void setSuppressed(boolean suppressed) {
		this.suppressed = suppressed;
	}

	/**
	 * While suppressed, a selection tool loses its drag tracker and any
	 * other tool is replaced by null.
	 */
	public Tool getActiveTool() {
		if (suppressed) {
			Tool tool = super.getActiveTool();
			if (tool instanceof SelectionTool) {
				((SelectionTool)tool).setDragTracker(null);
				return tool;
			}
			return null;
		}
		return super.getActiveTool();		
	}

}
