package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.XYLayoutEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;

/**
 * The EditPolicy for an XY layout container. Handles commands to manipulate
 * child positions.
 */
public final class BoundsLayoutEditPolicy extends XYLayoutEditPolicy {

    /**
     * A minimum size of 1, 1 permits a child to be resized to 1 pixel
     */
    private static final Dimension MINIMUM_SIZE = new Dimension(1, 1);
    /**
     * Size given to a child created by a click rather than a drag, through
     * getConstraintFor(Point).
     */
    private static final Dimension DEFAULT_SIZE = new Dimension(80, 20);

    /**
     * Override to create a command to add an element child under the
     * host model.
     */
    protected final Command createAddCommand(EditPart child, Object constraint) {
        // The child's model must be an ElementModel; any other model fails the cast.
        ElementModel element = (ElementModel)child.getModel();
        return buildCommand("Add " + element.getDisplayName(), (Rectangle)constraint, element);
    }

    /**
     * Override to create a command to set the size / location of a child
     */
    protected final Command createChangeConstraintCommand(EditPart child, Object constraint) {
        // Only the bounds change here; the child stays under the same parent.
        SetConstraintCommand command = new SetConstraintCommand();
        command.setTarget((ElementPart)child.getModel());
        command.setBounds((Rectangle)constraint);
        return command;
    }

    /**
     * Override to create a command for creating a child.
     */
    protected final Command getCreateCommand(CreateRequest request) {
        Object childObject = request.getNewObject();
        if (childObject instanceof ElementModel) {
            // case: single element
            ElementModel element = (ElementModel)childObject;
            // Constraints stay null for non-part elements, so buildCommand adds no bounds step for
            // them.
            Rectangle constraint = null;
            if (element instanceof ElementPart) {
                constraint = (Rectangle)getConstraintFor(request);
            }
            return buildCommand("Create " + element.getTypeName(), constraint, element);
        }
        if (childObject instanceof DesignNode[]) {
            // case: many elements
            DesignNode[] templates = (DesignNode[])childObject;
            // One template that is not an ElementModel rejects the whole drop.
            for (int i = 0; i < templates.length; i++) {
                if (!(templates[i] instanceof ElementModel)) {
                    return null;
                }
            }
            CompoundCommand compoundCommand = new CompoundCommand();
            compoundCommand.setLabel("Create Elements");
            Rectangle constraint = null;
            Dimension pasteSize = request.getSize();
            // The request width is the step between pasted parts, e.g. a width of 80 puts the
            // second part at x + 80 and the third at x + 160.
            int offset = pasteSize.width;
            for (int i = 0; i < templates.length; i++) {
                ElementModel element = (ElementModel)templates[i];
                if (element instanceof ElementPart) {
                    if (constraint == null) {
                        // the first element part is placed at the request's constraint
                        constraint = (Rectangle)getConstraintFor(request);
                    } else {
                        // each following element part is placed one request width
                        // to the right of the previous one
                        constraint = constraint.getTranslated(offset, 0);
                    }
                }
                // A non-part element takes whatever constraint the last part had; buildCommand
                // ignores it since the element is no part.
                Command command = buildCommand("Create " + element.getTypeName(), constraint, element);
                compoundCommand.add(command);
            }
            // A compound holding one command is returned as that command alone.
            return compoundCommand.unwrap();
        }
        return null;
    }

    /**
     * Creates a command for inserting an element into the host model,
     * and optionally setting its bounds.
     */
    private Command buildCommand(String label, Rectangle constraints, ElementModel element) {
        // The insert step comes first so that the bounds step acts on an element already under the
        // parent.
        CompoundCommand compoundCommand = new CompoundCommand();
        compoundCommand.setLabel(label);
        InsertElementCommand insertCommand = new InsertElementCommand();
        insertCommand.setParent((DesignNode)getHost().getModel());
        insertCommand.setChild(element);
        compoundCommand.add(insertCommand);
        // also set the constraints of the given element part
        if (constraints != null && element instanceof ElementPart) {
            SetConstraintCommand constraintCommand = new SetConstraintCommand();
            constraintCommand.setTarget((ElementPart)element);
            constraintCommand.setBounds(constraints);
            compoundCommand.add(constraintCommand);
        }
        return compoundCommand;
    }

    /**
     * Override to return null; no dependant delete command is created.
     */
    protected final Command getDeleteDependantCommand(Request request) {
        return null;
    }

    /**
     * Creates a clone command for the requested edit parts; returns null if
     * any of their models is not an element part.
     */
    @Override
    protected final Command getCloneCommand(final ChangeBoundsRequest request) {
        // An empty selection yields no command, so no clone is offered.
        final List parts = request.getEditParts();
        if (parts.isEmpty()) return null;
        final CloneCommand cloneCommand = new CloneCommand(parts.size());
        cloneCommand.setTarget((DesignNode)getHost().getModel());
        for (int i = 0; i < parts.size(); i++) {
            final GraphicalEditPart subElement = (GraphicalEditPart)parts.get(i);
            Object model = subElement.getModel();
            // One non-part model cancels the whole clone, not just that entry.
            if (!(model instanceof ElementPart)) return null;
            Rectangle constraint = (Rectangle)getConstraintForClone(subElement, request);
            cloneCommand.addElement((ElementPart)model, constraint);
        }
        return cloneCommand;
    }

    /**
     * Returns the target edit part only if children can be added to the host
     * for the given request.
     */
    @Override
    public final EditPart getTargetEditPart(Request request) {
        // Returning null stops this container from being a drop or creation target at all.
        if (ChildAddPolicy.canAddChildren(getHost(), request)) {
            return super.getTargetEditPart(request);
        } else {
            return null;
        }
    }

    /**
     * Get the minimum size for a child; a single pixel.
     */
    protected final Dimension getMinimumSizeFor(GraphicalEditPart child) {
        // The same shared instance is returned each time, so callers must not change it.
        return MINIMUM_SIZE;
    }

    /**
     * Get a default Rectangle size for a child at the given point
     */
    public final Object getConstraintFor(Point point) {
        // The size is always DEFAULT_SIZE, e.g. a click at (10, 5) gives the rectangle 10, 5, 80,
        // 20.
        return new Rectangle(point, DEFAULT_SIZE);
    }

}
