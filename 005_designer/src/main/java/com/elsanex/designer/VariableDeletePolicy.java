/*
 * Supplies the GEF delete command for a host edit part: a CompoundDeleteCommand whose parent is
 * the host parent's model, cast to SubreportParametersNode, and whose child is the host's model,
 * cast to BreakEditPart.
 */
package com.elsanex.designer;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class VariableDeletePolicy extends ComponentEditPolicy
{

    public VariableDeletePolicy()
    {
    }

    public Command getDeleteCommand(GroupRequest request)
    {
        Object model = getHost().getParent().getModel();
        CompoundDeleteCommand command = new CompoundDeleteCommand();
        command.setParent((SubreportParametersNode) model);
        command.setChild((BreakEditPart) getHost().getModel());
        return command;
    }
}
