package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class ComponentEditPolicy2 extends ComponentEditPolicy {
	
	public Command getDeleteCommand(GroupRequest request) {
    	Designable model = (Designable) getHost().getModel();
		ElementDeleteCommand2 deleteCommand = new ElementDeleteCommand2();
		// The container is read now, before execute clears the model's container, so that undo can
		// reattach the model.
		deleteCommand.setContainer(model.getContainer());
        deleteCommand.setModel(model);
        return deleteCommand;
	}

}
