/*
 * Lets styles be reordered within the styles node, but creates nothing.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public final class ChildLayoutPolicy extends ElementContainerEditPolicy
{
    protected final Command getCreateCommand(CreateRequest request)
    {
        // A null command means this policy does not handle creation requests.
        return null;
    }

    /**
     * Creates a command that moves a style within the styles node.
     */
    public final Command createMoveCommand(EditPart child, int sourceIndex, int targetIndex)
    {
        // The host model must be a StylesNode.
        return new StyleMoveCommand((StylesNode) getHost().getModel(), (ReportStyle) child.getModel(),
                sourceIndex, targetIndex);
    }
}
