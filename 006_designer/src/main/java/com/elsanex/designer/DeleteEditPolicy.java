package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * Component edit policy for the elements of the designer.
 */
public final class DeleteEditPolicy extends ComponentEditPolicy
{

    /**
     * Return the command to delete the element from its parent.
     *
     * @param request The group request.
     */
    protected final Command getDeleteCommand(GroupRequest request)
    {
        DesignNode node = (DesignNode) getHost().getModel();
        DeleteElementCommand command = new DeleteElementCommand();
        // The parent is captured now, while the node is still attached.
        command.setParent(node.getParent());
        command.setChild(node);
        return command;
    }
}
