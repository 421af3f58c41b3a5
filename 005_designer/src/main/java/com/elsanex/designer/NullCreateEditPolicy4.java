/*
 * Tree container layout policy that refuses creation by returning no create command.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class NullCreateEditPolicy4 extends TreeContainerLayoutPolicy {

	public Command getCreateCommand(CreateRequest request) {
		return null;
	}
	
}
