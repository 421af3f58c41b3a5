/*
 * Builds GEF commands for moving children out of a report container, offers no creation command,
 * and claims the host as a drop target only when ChildAddPolicy.canAcceptRequest accepts the host
 * and request. For each part leaving the container, getOrphanChildrenCommand pairs the part's
 * Designable model with that model's current parent in a CompoundDeleteCommand labelled "Move".
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * An <code>EditPolicy</code> used by report elements that contain children that can be moved.
 */
public class ElementContainerEditPolicy2 extends ContainerEditPolicy {

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
     */
    public Command getCreateCommand(CreateRequest request) {
        // Returning null means this policy contributes no command to creation requests.
        return null;
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getOrphanChildrenCommand(org.eclipse.gef.requests.GroupRequest)
     */
    public Command getOrphanChildrenCommand(GroupRequest request) {
        List parts = request.getEditParts();
        CompoundCommand command = new CompoundCommand("Move");
        for (int i = 0; i < parts.size(); i++) {
            CompoundDeleteCommand deleteCommand = new CompoundDeleteCommand();
            // Each moved part's model must be a Designable, or this cast throws.
            Designable child = (Designable)((EditPart)parts.get(i)).getModel();
            deleteCommand.setChild(child);
            deleteCommand.setParent(child.getParent());
            deleteCommand.setLabel("Move");
            command.add(deleteCommand);
        }
        // With exactly one part, unwrap returns that single inner command; with no parts it
        // returns an unexecutable command, so an empty request cannot run.
        return command.unwrap();
    }

    /* (non-Javadoc)
     * @see org.eclipse.gef.EditPolicy#getTargetEditPart(org.eclipse.gef.Request)
     */
    public EditPart getTargetEditPart(Request request) {
        // When the check fails, null means this policy names no target for the request.
        if (ChildAddPolicy.canAcceptRequest(getHost(), request)) {
            return super.getTargetEditPart(request);
        }
        return null;
    }
}
