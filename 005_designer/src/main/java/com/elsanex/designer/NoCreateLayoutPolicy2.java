package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Tree container layout policy that refuses creation; returning null makes GEF treat create
 * requests as not executable.
 */
public class NoCreateLayoutPolicy2 extends TreeContainerLayoutPolicy {

	@Override
	public Command getCreateCommand(CreateRequest request) {
		return null;
	}

}
