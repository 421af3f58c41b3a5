package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * NullCreateEditPolicy2 is a tree container layout policy that returns
 * no create command.
 **/
public class NullCreateEditPolicy2 extends TreeContainerLayoutPolicy {

	/**
	 * Null means creation inside this container is not allowed.
	 */
	public Command getCreateCommand(CreateRequest request) {
		return null;
	} /* getCreateCommand */

} /* NullCreateEditPolicy2 */
