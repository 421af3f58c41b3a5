/*
 * Answers delete requests for a crosstab measure by pairing the host's model with its parent
 * part's model in a CompoundDeleteCommand. The casts assume a CrosstabMeasureList parent and a
 * CrosstabMeasureNode host.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ComponentSelectionPolicy
	extends ComponentEditPolicy
{
	
	public ComponentSelectionPolicy()
	{
		super();
	}
	
	public Command getDeleteCommand(GroupRequest request)
	{
		CrosstabMeasureList parent;
		CompoundDeleteCommand command;

		parent = (CrosstabMeasureList) getHost().getParent().getModel(); 
		command = new CompoundDeleteCommand();
		command.setParent(parent);
		command.setChild((CrosstabMeasureNode) getHost().getModel());
		
		return command;
	}
}
