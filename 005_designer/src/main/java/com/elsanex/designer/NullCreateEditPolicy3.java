/*
 * TreeContainerLayoutPolicy whose getCreateCommand returns null, so it offers no command for
 * create requests.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class NullCreateEditPolicy3 extends TreeContainerLayoutPolicy {

	public Command getCreateCommand(CreateRequest request) {
		return null;
	}
	
}
