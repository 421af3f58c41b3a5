package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * <p>An edit policy that enables GEF built-in delete functions for a
 * dataset series of a {@link ChartContext}.</p>
 */
public final class ComponentPolicy extends ComponentEditPolicy {
	/**
	 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getDeleteCommand
	 * (org.eclipse.gef.requests.GroupRequest)
	 */
	protected final Command getDeleteCommand(GroupRequest request) {
		// The parent's model must be a ChartContext and the host's model a DatasetSeriesNode. The
		// request itself is not used.
		ChartContext context = (ChartContext) getHost().getParent()
				.getModel();
		DeleteElementCommand deleteElementCommand =
				new DeleteElementCommand();
		deleteElementCommand.setParent(context);
		deleteElementCommand.setChild((DatasetSeriesNode) (getHost().getModel()));
		return deleteElementCommand;
	}
}
