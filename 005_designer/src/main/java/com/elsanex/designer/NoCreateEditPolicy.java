/*
 * Returns null for every create request, so creation is refused here.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Refuses create requests.
 */

public class NoCreateEditPolicy extends TreeContainerLayoutPolicy {

	public Command getCreateCommand(CreateRequest request) {
		return null;
	}

}
