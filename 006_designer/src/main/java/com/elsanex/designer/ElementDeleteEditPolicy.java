/*
 * Answers delete requests with an ApplyStyleCommand whose container is the parent's StylesNode and
 * whose element is the host's ReportStyle; any other model types make the casts throw
 * ClassCastException.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class ElementDeleteEditPolicy extends ComponentEditPolicy {
	/**
	 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getDeleteCommand(GroupRequest)
	 */
	protected final Command getDeleteCommand(GroupRequest request) {
		Object model = getHost().getParent().getModel();

		ApplyStyleCommand command = new ApplyStyleCommand();
		command.setContainer((StylesNode)model);
		command.setElement((ReportStyle)getHost().getModel());
		return command;
	}
}
