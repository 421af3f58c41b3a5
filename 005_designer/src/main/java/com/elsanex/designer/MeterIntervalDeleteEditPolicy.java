/*
 * Edit policy that answers a delete request with a command removing the host's interval element
 * from its parent node.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class MeterIntervalDeleteEditPolicy extends ComponentEditPolicy {

	public Command getDeleteCommand(GroupRequest request) {
		
		Object parent = getHost().getParent().getModel();
		CompoundDeleteCommand deleteCommand = new CompoundDeleteCommand();
		// The casts assume the parent edit part's model is a MeterIntervalsNode, otherwise
		// ClassCastException.
		deleteCommand.setParent((MeterIntervalsNode) parent);
		deleteCommand.setChild((MeterIntervalElement) getHost().getModel());
		return deleteCommand;
		
	}	
	
}
