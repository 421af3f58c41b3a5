/*
 * Supplies the delete command for a variable element: a CompoundDeleteCommand with the host's
 * parent model as container and the host's model as child.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class DeleteEditPolicy extends ComponentEditPolicy {

    public DeleteEditPolicy() {
        super();
    }

    /**
     * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getDeleteCommand(org.eclipse.gef.requests.GroupRequest)
     */
    public Command getDeleteCommand(GroupRequest request) {
        // the parent VariablesContainer
        Object parent = getHost().getParent().getModel();

        CompoundDeleteCommand command = new CompoundDeleteCommand();
        command.setParent((VariablesContainer)parent);

        // the element to be deleted
        command.setChild((VariableElement)getHost().getModel());
        return command;
    }

}
