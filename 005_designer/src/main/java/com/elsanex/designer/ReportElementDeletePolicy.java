/*
 * Answers delete requests for a crosstab row group by wrapping the host model and its parent
 * part's CrosstabRowGroups model in a RemoveCrosstabGroupCommand. Any other model types fail the
 * casts.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ReportElementDeletePolicy
	extends ComponentEditPolicy
{
	
	public ReportElementDeletePolicy()
	{
		super();
	}
	
	public Command getDeleteCommand(GroupRequest request)
	{
		CrosstabRowGroups parent;
		RemoveCrosstabGroupCommand command;

		parent = (CrosstabRowGroups) getHost().getParent().getModel(); 
		command = new RemoveCrosstabGroupCommand();
		command.setParent(parent);
		command.setGroup((RowGroupPropertySource) getHost().getModel());
		
		return command;
	}
}
