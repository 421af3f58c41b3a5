package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
  * Edit policy that disables handling of create requests.
  */
public final class NoCreateCommandPolicy extends ElementContainerEditPolicy
{
	@Override
	protected final Command getCreateCommand(CreateRequest creationRequest)
	{
		// Returning no command means create requests are refused in this container.
		return null;
	}
}
