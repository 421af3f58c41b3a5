/*
 * Answers GEF delete requests with a CompoundDeleteCommand whose container is the parent edit
 * part's model, cast to ParametersNode, and whose element is the host's model, cast to
 * FieldEditPart.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * EditPolicy to delete nodes from the tree-structure.
 */
public class ElementDeleteEditPolicy2 extends ComponentEditPolicy {

	public Command getDeleteCommand(GroupRequest request) {
		Object parent = getHost().getParent().getModel();
		CompoundDeleteCommand command = new CompoundDeleteCommand();
		command.setTargetContainer((ParametersNode) parent);
		command.setElement((FieldEditPart) getHost().getModel());
		return command;
	}
}
