/*
 * Edit policy that answers a delete request with a CompoundDeleteCommand set up with the host edit
 * part's model node and that node's parent; the command does the removal when executed.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * ComponentDeletePolicy2
 * 
 */
public class ComponentDeletePolicy2  extends ComponentEditPolicy{

	public Command getDeleteCommand(GroupRequest request){
		ReportElementNode node = (ReportElementNode)getHost().getModel();
		CompoundDeleteCommand cmd = new CompoundDeleteCommand();
		cmd.setParent(node.getParent());
		cmd.setChild(node);
		return cmd;
	}
	
}
