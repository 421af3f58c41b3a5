/*
 * Builds the delete command for the host edit part, which removes the host's ElementModel from the
 * parent that model reports.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Provides the command deleting the host element from its parent.
 */
public final class ElementComponentEditPolicy extends ComponentEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getDeleteCommand(org.eclipse.gef.requests.GroupRequest)
	 */
	protected final Command getDeleteCommand(GroupRequest request) {
		ElementModel model = (ElementModel) getHost().getModel();
		DeleteElementCommand2 deleteCmd = new DeleteElementCommand2();
		// The container is read now, when the command is built, not when it later runs.
		deleteCmd.setContainer(model.getParent());
		deleteCmd.setChild(model);
		return deleteCmd;
	}
}
