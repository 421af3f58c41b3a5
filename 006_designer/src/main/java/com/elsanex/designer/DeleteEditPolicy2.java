package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Deletes elements from their container.
 */
public final class DeleteEditPolicy2 extends ComponentEditPolicy
{

    /**
     * The host's parent model is the node holding it (a parameters folder) and the host model
     * is a ParameterNode.
     */
    protected final Command getDeleteCommand(final GroupRequest request)
    {
        final DeleteElementCommand command;

        final Object host = getHost().getParent().getModel();
        
        (command = new DeleteElementCommand()).setParent((DesignNode) host);
        command.setChild((ParameterNode) getHost().getModel());

        return command;
    }

}
