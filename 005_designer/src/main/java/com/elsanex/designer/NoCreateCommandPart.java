/*
 * Tree container layout policy that answers every create request with no command.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class NoCreateCommandPart extends TreeContainerLayoutPolicy
{
	public Command getCreateCommand(CreateRequest request)
	{
		return null;
	}
}
