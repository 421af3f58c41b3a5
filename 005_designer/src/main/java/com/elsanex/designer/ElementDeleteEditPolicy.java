/*
 * Answers a delete request with a GroupDeleteCommand that removes the host's GroupNode model from
 * the GroupsContainer model of its parent edit part.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ElementDeleteEditPolicy extends ComponentEditPolicy {
	public Command getDeleteCommand(GroupRequest request) {
		GroupsContainer container = (GroupsContainer) getHost().getParent().getModel();
		GroupDeleteCommand cmd = new GroupDeleteCommand();
		cmd.setTargetContainer(container);
		cmd.setElement((GroupNode) getHost().getModel());
		return cmd;
	}
}
