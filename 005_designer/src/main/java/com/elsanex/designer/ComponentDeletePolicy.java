package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Provides the command that deletes the host's model from its parent's model.
 */
public class ComponentDeletePolicy extends ComponentEditPolicy {
	/**
	 * Deletes the host's model from the model of the host's parent part; both casts fail if the
	 * models are of other types.
	 */
	public Command getDeleteCommand(GroupRequest deleteRequest) {
		Object model = getHost().getParent().getModel();
		CompoundDeleteCommand result = new CompoundDeleteCommand();
		result.setParent((ContainerElement) model);
		result.setElement((ElementModel) getHost().getModel());
		return result;
	}
}
