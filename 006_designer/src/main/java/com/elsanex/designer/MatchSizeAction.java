package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Gives the selected elements the size of the primary selection ("Same Size"); subclasses match
 * only the width or the height.
 */
public class MatchSizeAction extends SelectionAction {

    public MatchSizeAction(IWorkbenchPart part) {
        super(part);
        init();
    }

    protected void init() {
        setId("com.elsanex.designer.matchSize");
        setActionDefinitionId("com.elsanex.designer.matchSize");
        setText("Same Size");
        setToolTipText("Same Size");
        setImageDescriptor(DesignerImages.matchSizeIcon);
        setDisabledImageDescriptor(DesignerImages.matchSizeDisabledIcon);
    }

    /** Width change for a part (pebble) to match the primary part (boulder), absolute units. */
    protected double widthDelta(PrecisionRectangle boulder, PrecisionRectangle pebble) {
        return boulder.preciseWidth - pebble.preciseWidth;
    }

    protected double heightDelta(PrecisionRectangle boulder, PrecisionRectangle pebble) {
        return boulder.preciseHeight - pebble.preciseHeight;
    }

    protected boolean calculateEnabled() {
        return createMatchCommand() != null;
    }

    public void run() {
        execute(createMatchCommand());
    }

    /** Null unless there are a primary and at least one other resizable graphical part. */
    private CompoundCommand createMatchCommand() {
        List selection = new ArrayList(getSelectedObjects());
        if (selection.size() < 2 || !(selection.get(0) instanceof GraphicalEditPart)) {
            return null;
        }
        GraphicalEditPart primary = null;
        for (int i = 0; i < selection.size(); i++) {
            Object o = selection.get(i);
            if (o instanceof GraphicalEditPart
                    && ((EditPart) o).getSelected() == EditPart.SELECTED_PRIMARY) {
                primary = (GraphicalEditPart) o;
            }
        }
        if (primary == null) {
            return null;
        }
        ChangeBoundsRequest probe = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
        selection = ToolUtilities.getSelectionWithoutDependants(selection);
        ToolUtilities.filterEditPartsUnderstanding(selection, probe);
        PrecisionRectangle boulder = absoluteBounds(primary);
        CompoundCommand command = new CompoundCommand(getText());
        for (int i = 0; i < selection.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) selection.get(i);
            if (part == primary) {
                continue;
            }
            PrecisionRectangle pebble = absoluteBounds(part);
            PrecisionDimension delta = new PrecisionDimension(widthDelta(boulder, pebble),
                    heightDelta(boulder, pebble));
            ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
            request.setSizeDelta(new org.eclipse.draw2d.geometry.Dimension(
                    (int) Math.round(delta.preciseWidth), (int) Math.round(delta.preciseHeight)));
            request.setEditParts(part);
            command.add(part.getCommand(request));
        }
        return command.isEmpty() ? null : command;
    }

    private static PrecisionRectangle absoluteBounds(GraphicalEditPart part) {
        PrecisionRectangle r = new PrecisionRectangle(part.getFigure().getBounds());
        part.getFigure().translateToAbsolute(r);
        return r;
    }
}
