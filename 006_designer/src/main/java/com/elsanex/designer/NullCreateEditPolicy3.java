package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Edit policy to never allow any children to be added to containers.
 */
public final class NullCreateEditPolicy3 extends ElementContainerEditPolicy
{

	/**
	 * A null command makes GEF treat the creation as not executable.
	 */
	@Override
	protected final Command getCreateCommand(CreateRequest request)
	{
		return null;
	}
}
