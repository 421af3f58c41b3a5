package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * The edit policy that is responsible for deleting elements from a container element.
 */
public final class DeleteEditPolicy4 extends ComponentEditPolicy
{
    /**
     * Returns a delete element command that removes the element represented by this part
     * from the container element.
     * 
     * @return the delete element command
     * @see org.eclipse.gef.editpolicies.ComponentEditPolicy#getDeleteCommand(org.eclipse.gef.requests.GroupRequest)
     */
    protected final Command getDeleteCommand( GroupRequest request )
    {
        // The parent's model must be a EditPart2 and the host's model a GroupElement, or the
        // casts below throw ClassCastException.
        Object parent = getHost().getParent().getModel();

        DeleteCommand deleteCommand = new DeleteCommand();
        deleteCommand.setParent( ( EditPart2 )parent );
        deleteCommand.setChild( ( GroupElement )getHost().getModel() );
        return deleteCommand;
    }
}
