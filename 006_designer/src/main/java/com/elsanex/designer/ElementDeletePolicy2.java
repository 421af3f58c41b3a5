/*
 * Supplies the delete command for an edit part whose model is a ConditionalStyleNode, pairing it
 * with the ReportStyle model of the parent edit part; any other model types fail the casts.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class ElementDeletePolicy2 extends ComponentEditPolicy
{
	protected final Command getDeleteCommand(GroupRequest request)
	{
		ReportStyle style = (ReportStyle)getHost().getParent().getModel();

		DeleteElementCommand cmd = new DeleteElementCommand();

		cmd.setParent(style);
		cmd.setChild((ConditionalStyleNode)getHost().getModel());

		return cmd;
	}
}
