/*
 * Turns GEF create and add requests on the host into InsertElementCommands that put a child under
 * the host's model, at the tree position under the pointer when the request has a location. When
 * the child is an ElementPart, a SetConstraintCommand is chained after the insert to set its
 * bounds.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An <code>EditPolicy</code> that creates and reparents report element
 * children.
 */

public final class ElementLayoutPolicy extends ElementContainerEditPolicy
{
    private Command createCommand(ElementModel model, int index, String label)
    {
        InsertElementCommand command = new InsertElementCommand();

        command.setParent((DesignNode) getHost().getModel());
        command.setChild(model);
        command.setLabel(label);

        // A negative index (no location) leaves the command's own default index in place.
        if (index >= 0)
        {
            command.setIndex(index);
        }

        return command;
    }


    private static Command appendBoundsCommand(Command command, ElementPart child,
        Point location, Dimension size)
    {
        SetConstraintCommand constraintCommand = new SetConstraintCommand();

        constraintCommand.setTarget(child);
        constraintCommand.setNewLocation(location);
        constraintCommand.setNewSize(size);

        // chain yields a command that runs the insert first and the bounds change after it,
        // undoing them in reverse.
        return command.chain(constraintCommand);
    }


    @Override
    protected Command getAddCommand(ChangeBoundsRequest rawRequest)
    {
        CompoundCommand compoundCommand = new CompoundCommand();

        List children = rawRequest.getEditParts();

        // One index is computed for the whole request, so every dragged part is inserted at that
        // same position.
        int index = -1;
        if (rawRequest.getLocation() != null)
        {
            index = findIndexOfTreeItemAt(rawRequest.getLocation());
        }

        for (int i = 0; i < children.size(); i++)
        {
            EditPart editPart = (EditPart) children.get(i);
            ElementModel child = (ElementModel) editPart.getModel();

            Command command = createCommand(child, index, "Reparent Element");

            if (child instanceof ElementPart)
            {
                ElementPart part = (ElementPart) child;
                // A reparented part keeps its current location and size.
                command = appendBoundsCommand(command, part, part.getLocation(), part.getSize());
            }

            compoundCommand.add(command);
        }

        return compoundCommand;
    }


    @Override
    protected Command getCreateCommand(CreateRequest request)
    {
        ElementModel child = (ElementModel) request.getNewObject();
        int index = -1;

        if (request.getLocation() != null)
        {
            index = findIndexOfTreeItemAt(request.getLocation());
        }

        ElementModel parent = (ElementModel) getHost().getModel();

        Command command = createCommand(child,
            index, "Create " + child.getTypeName());

        if (child instanceof ElementPart)
        {
            // New parts start at 0,0, 50 wide and 50 high, or the page height if smaller; a page
            // height of 30 gives 50 by 30.
            command = appendBoundsCommand(command,
                (ElementPart) child, new Point(0,  0), new Dimension(50,
                Math.min(50, parent.getPage().getPageHeight())));
        }

        return command;
    }
}
