/*
 * Container policy that turns a creation request into an InsertElementCommand. The command adds
 * the requested new node under the host's model and is labelled "Create " plus the node's type
 * name. It also makes the host a target only when ChildAddPolicy allows the request.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

public class ElementContainerPolicy extends ContainerEditPolicy
{
    /**
     * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getCreateCommand(CreateRequest)
     */
    protected Command getCreateCommand(CreateRequest request)
    {
        DesignNode newChild = (DesignNode)request.getNewObject();
        
        InsertElementCommand cmd = new InsertElementCommand();
        cmd.setParent((DesignNode)getHost().getModel());
        cmd.setChild(newChild);
        cmd.setLabel("Create " + newChild.getTypeName());
        return cmd;
    }

    /**
     * Returning null means no orphan command is produced, so GEF cannot remove children from this
     * container through an orphan request.
     */
    protected Command getOrphanChildrenCommand(GroupRequest request) 
    {
        return null;
    }

    /** 
     * @see org.eclipse.gef.editpolicies.ContainerEditPolicy#getTargetEditPart(Request)
     */
    @Override
    public EditPart getTargetEditPart(Request request) 
    {
        EditPart result = null;
        // When ChildAddPolicy refuses, the result stays null and GEF looks for another edit part
        // to take the request.
        if (ChildAddPolicy.canAddChildren(getHost(), request))
        {
            result = super.getTargetEditPart(request);
        }
        return result;
    }
}
