package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;

/**
 * Turns a move of the host into a move-children request handled by the host's parent.
 */
public final class PrimaryDragPolicy extends AbstractEditPolicy {

    public final Command getCommand(Request request)  {
        if (RequestConstants.REQ_MOVE.equals(request.getType()))  {
            
            // If there is a parent, ask it for the command (to handle any parent container logic).
            Request parentRequest = request;
            EditPart parent = this.getHost().getParent();
            if (parent != null) {
                // The type is switched only for the parent's lookup. It is restored because the
                // caller keeps using the same request object.
                parentRequest.setType(RequestConstants.REQ_MOVE_CHILDREN);
                Command cmd = parent.getCommand(parentRequest);
                parentRequest.setType(RequestConstants.REQ_MOVE);
                return cmd;
            }
            // Else if there's no parent, we can't move
            return UnexecutableCommand.INSTANCE;
        } else {        
            // Request types other than move get no command from this policy.
            return null;
        }
    }

    /**
     * Return the command from the parent to handle this request.
     */ 
    private Command getParentCommand(Request request)  {
        EditPart parent = this.getHost().getParent();
        if (parent != null) {
            request.setType((RequestConstants.REQ_MOVE_CHILDREN));
            Command cmd = parent.getCommand(request);
            request.setType((RequestConstants.REQ_MOVE));
            return cmd;
        }
        // Else if there's no parent, we can't move
        return UnexecutableCommand.INSTANCE;
    }
    
}
