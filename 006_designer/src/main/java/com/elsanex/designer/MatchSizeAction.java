package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Gives the selected elements the size of the primary selection ("Same Size"); subclasses match
 * only the width or the height by returning no difference for the other one.
 */
public class MatchSizeAction extends SelectionAction {

    public MatchSizeAction(IWorkbenchPart part) {
        super(part);
    }

    /** Called by the superclass constructor. */
    protected void init() {
        setId("com.elsanex.designer.matchSize");
        setActionDefinitionId("com.elsanex.designer.matchSize");
        setText("Same Size");
        setToolTipText("Same Size");
        setImageDescriptor(DesignerImages.matchSizeIcon);
        setDisabledImageDescriptor(DesignerImages.matchSizeDisabledIcon);
    }

    /** How much wider the reference (primary) is than the part to resize. */
    protected double widthDelta(PrecisionRectangle move, PrecisionRectangle reference) {
        return reference.preciseWidth - move.preciseWidth;
    }

    /** How much taller the reference (primary) is than the part to resize. */
    protected double heightDelta(PrecisionRectangle move, PrecisionRectangle reference) {
        return reference.preciseHeight - move.preciseHeight;
    }

    /** Enabled when there is a primary selection and another part that can be resized. */
    protected boolean calculateEnabled() {
        Command command = buildCommand(getSelectedObjects());
        return command != null && command.canExecute();
    }

    public void run() {
        execute(buildCommand(getSelectedObjects()));
    }

    private Command buildCommand(List selection) {
        if (selection.isEmpty() || !(selection.get(0) instanceof GraphicalEditPart)) {
            return null;
        }
        GraphicalEditPart primary = findPrimaryPart(selection);
        if (primary == null) {
            return null;
        }
        CompoundCommand resize = new CompoundCommand();
        PrecisionRectangle reference = new PrecisionRectangle(primary.getFigure().getBounds().getCopy());
        primary.getFigure().translateToAbsolute(reference);
        for (int i = 0; i < selection.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) selection.get(i);
            if (part.equals(primary)) {
                continue;
            }
            PrecisionRectangle move = new PrecisionRectangle(part.getFigure().getBounds().getCopy());
            part.getFigure().translateToAbsolute(move);
            PrecisionDimension delta = new PrecisionDimension();
            delta.preciseWidth = widthDelta(move, reference);
            delta.preciseHeight = heightDelta(move, reference);
            delta.updateInts();
            ChangeBoundsRequest request = new ChangeBoundsRequest("resize");
            request.setSizeDelta(delta);
            Command command = part.getCommand(request);
            if (command != null) {
                resize.add(command);
            }
        }
        // Empty (nothing else selected, or nothing resizable): cannot execute.
        return resize;
    }

    private static GraphicalEditPart findPrimaryPart(List selection) {
        for (int i = 0; i < selection.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) selection.get(i);
            if (part.getSelected() == EditPart.SELECTED_PRIMARY) {
                return part;
            }
        }
        return null;
    }
}
