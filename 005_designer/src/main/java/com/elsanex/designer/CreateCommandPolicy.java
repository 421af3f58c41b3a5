/*
 * A tree container layout policy that answers every create request with null, so no command is
 * made.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class CreateCommandPolicy extends TreeContainerLayoutPolicy {

	public Command getCreateCommand(CreateRequest request) {
		return null;
	}
}
