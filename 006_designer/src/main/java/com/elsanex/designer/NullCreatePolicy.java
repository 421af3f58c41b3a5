package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Container edit policy that prevents the container from creating any elements:
 * create requests get a <i>null</i> command.
 */
public final class NullCreatePolicy extends ReportContainerEditPolicy {

	/**
	 * Returns a null command for all create requests
	 */
	@Override
	protected final Command getCreateCommand(CreateRequest request) {
		// A null command tells GEF the request cannot be executed, so nothing can be created in
		// this container.
		return null;
	}

}
