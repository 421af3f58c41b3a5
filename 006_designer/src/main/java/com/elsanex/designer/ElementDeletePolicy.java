/*
 * Builds the delete command for a subreport parameter node: the host's model is the parameter, and
 * the parent edit part's model is the folder that holds it.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public final class ElementDeletePolicy extends ComponentEditPolicy
{

    protected final Command getDeleteCommand(GroupRequest req)
    {
        SubreportParametersFolder folder =
            (SubreportParametersFolder)getHost().getParent().getModel();

        DeleteElementCommand cmd = new DeleteElementCommand();
        cmd.setParent(folder);
        cmd.setChild((SubreportParameterNode)getHost().getModel());
        return cmd;
    }
}
