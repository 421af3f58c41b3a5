/*
 * Supplies the delete command for an edit part: a PartDeleteCommand whose container is the parent
 * edit part's ContainerModel2 model and whose element is the host's ElementModel3 model.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class PartDeletePolicy extends ComponentEditPolicy
{
	protected final Command getDeleteCommand(GroupRequest request)
	{
		ContainerModel2 parentModel = (ContainerModel2)getHost().getParent().getModel();

		PartDeleteCommand cmd = new PartDeleteCommand();

		cmd.setContainer(parentModel);
		cmd.setFontElement((ElementModel3)getHost().getModel());

		return cmd;
	}
}
