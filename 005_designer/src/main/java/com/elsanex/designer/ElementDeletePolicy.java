/*
 * Supplies the delete command for an element: the host's parent model becomes the command's parent
 * and the host's model becomes its child.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ElementDeletePolicy extends ComponentEditPolicy {
	
	/**
	 * Returns a command to delete the host EditPart from its parent.
	 */
	public Command getDeleteCommand(GroupRequest deleteRequest) {
		// The command needs the parent's model, not the parent edit part.
		Object parentField = getHost().getParent().getModel();
		CompoundDeleteCommand cmd = new CompoundDeleteCommand();
		cmd.setParent((ConnectionEditPart)parentField);
		cmd.setChild((ReportStyleEditPart)getHost().getModel());
		return cmd;
	}
	
}
