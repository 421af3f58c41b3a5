/*
 * Workbench cut action that runs the inherited action first, then deletes the selected edit parts
 * through one compound command.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.WorkbenchImages;

public class CutAction extends CopyAction {

	public CutAction(IWorkbenchPart part) {
		super(part);
	}

	/**
	 * Uses the workbench cut id and cut command id, so the standard cut menu entry and key binding
	 * reach this action.
	 */
	public void configure() {
		setId(ActionFactory.CUT.getId());
		setToolTipText("Cut");
		setText("Cut");
		setImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_CUT"));
		setDisabledImageDescriptor(WorkbenchImages.getImageDescriptor("IMG_TOOL_CUT_DISABLED"));
		setActionDefinitionId("org.eclipse.ui.edit.cut");
	}

	public void run() {
		super.run();
		// Each selected part supplies its own command for a "delete" group request. Combining them
		// into one compound labelled "Cut" makes the whole cut a single undo step.
		Request request = new GroupRequest("delete");
		CompoundCommand compound = new CompoundCommand();
		compound.setLabel("Cut");
		List parts = getSelectedObjects();
		for (int i = 0; i < parts.size(); i++) {
			Command cmd = ((EditPart) parts.get(i)).getCommand(request);
			compound.add(cmd);
		}
		execute(compound);
	}
	
}
