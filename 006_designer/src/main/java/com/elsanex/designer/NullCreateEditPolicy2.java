package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A way to inhibit GEF default commands to create design elements.
 */
public final class NullCreateEditPolicy2 extends ElementContainerEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected final Command getCreateCommand(CreateRequest request) {
		// Returning null tells GEF there is no create command, so creation requests on this host
		// are refused.
		return null;
	}
}
