/*
 * Answers GEF delete requests with a CompoundDeleteCommand that removes the host's model, cast to
 * CrosstabParameterNode, from its parent's model, cast to CrosstabParametersNode; other model
 * types fail at these casts.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * The edit policy to delete components.
 */
public class ComponentDeleteEditPolicy2 extends ComponentEditPolicy {

	public Command getDeleteCommand(GroupRequest request) {
		Object parent = getHost().getParent().getModel();
		CompoundDeleteCommand command = new CompoundDeleteCommand();
		command.setTargetContainer((CrosstabParametersNode) parent);
		command.setElement((CrosstabParameterNode) getHost()
				.getModel());
		return command;
	}
}
