/*
 * Answers GEF delete requests with a DeleteElementCommand that removes the host's model from its
 * parent's model. The parent model must be an ElementContainer2 and the host model a
 * ChartTypeRules; any other types make the casts throw ClassCastException.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class DeleteComponentEditPolicy extends ComponentEditPolicy {
	protected final Command getDeleteCommand(GroupRequest deleteRequest) {
		Object parentModel = getHost().getParent().getModel();
		DeleteElementCommand command = new DeleteElementCommand();
		command.setParent((ElementContainer2) parentModel);
		command.setChild((ChartTypeRules) getHost().getModel());
		return command;
	}

}
