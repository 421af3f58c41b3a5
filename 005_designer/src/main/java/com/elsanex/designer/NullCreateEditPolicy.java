package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A create edit policy for containers which don't accept new children.
 */
public class NullCreateEditPolicy extends TreeContainerLayoutPolicy {

	public Command getCreateCommand(CreateRequest request) {
		// Returning null refuses every create request.
		return null;
	}
}
