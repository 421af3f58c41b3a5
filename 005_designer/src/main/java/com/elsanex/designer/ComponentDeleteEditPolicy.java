/*
 * Answers a delete request with a command that removes the host's model, cast to
 * SubDatasetElement, from the ElementGroup model of its parent edit part.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ComponentDeleteEditPolicy extends ComponentEditPolicy {
	public Command getDeleteCommand(GroupRequest request) {
		Object container = getHost().getParent().getModel();
		RemoveElementCommand cmd = new RemoveElementCommand();
		cmd.setContainer((ElementGroup) container);
		cmd.setElement((SubDatasetElement) getHost().getModel());
		return cmd;
	}

}
