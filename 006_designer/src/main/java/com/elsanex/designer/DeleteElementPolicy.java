/*
 * Builds the delete command for a subreport return value. The host's model must be a
 * ReturnValueElement and its parent part's model a SubreportReturnValuesNode, or the casts throw
 * ClassCastException.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class DeleteElementPolicy extends ComponentEditPolicy
{
    protected final Command getDeleteCommand(GroupRequest request)
    {
        Object parentPart = this.getHost().getParent().getModel();
        
        DeleteElementCommand cmd = new DeleteElementCommand();
        cmd.setParent((SubreportReturnValuesNode)parentPart);
        ReturnValueElement element = (ReturnValueElement)getHost().getModel();
        cmd.setChild(element);
        return cmd;
    }
}
