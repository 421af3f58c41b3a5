package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A container edit policy that does not allow creating new elements.
 * 
 */
public final class TreeContainerPolicy extends ElementContainerEditPolicy {

	/**
	 * Creation is not supported here, so no command is returned.
	 * 
	 * @param request CreateRequest
	 * @return <code>null</code>
	 */
	protected final Command getCreateCommand(CreateRequest request) {
		// Returning null makes the request non-executable in GEF, so creating elements is refused
		// here.
		return null;
	}
}
