package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Changes the size of the selected elements by one unit: 1 = less high, 4 = higher,
 * 8 = wider, 16 = narrower (the top left corner stays).
 */
public class ResizeAction extends SelectionAction {

    private final int direction;

    public ResizeAction(IWorkbenchPart part, int direction) {
        super(part);
        this.direction = direction;
        String id;
        String text;
        switch (direction) {
        case 1:
            id = "com.elsanex.designer.nudgeSizeUp";
            text = "Decrease &Height";
            break;
        case 4:
            id = "com.elsanex.designer.nudgeSizeDown";
            text = "Increase H&eight";
            break;
        case 8:
            id = "com.elsanex.designer.nudgeSizeRight";
            text = "Increase &Width";
            break;
        case 16:
            id = "com.elsanex.designer.nudgeSizeLeft";
            text = "Decrease W&idth";
            break;
        default:
            throw new IllegalArgumentException("Invalid direction: " + direction);
        }
        setId(id);
        setActionDefinitionId(id);
        setText(text);
        setToolTipText(text.replace("&", ""));
    }

    /** The size change in model units for the direction. */
    PrecisionDimension getSizeDelta() {
        switch (direction) {
        case 1:
            return new PrecisionDimension(0.0, -1.0);
        case 4:
            return new PrecisionDimension(0.0, 1.0);
        case 8:
            return new PrecisionDimension(1.0, 0.0);
        default:
            return new PrecisionDimension(-1.0, 0.0);
        }
    }

    protected boolean calculateEnabled() {
        return !getAffectedParts(new ChangeBoundsRequest(RequestConstants.REQ_RESIZE)).isEmpty();
    }

    private List getAffectedParts(Request request) {
        List parts = new ArrayList(getSelectedObjects());
        if (parts.isEmpty() || !(parts.get(0) instanceof GraphicalEditPart)) {
            return Collections.EMPTY_LIST;
        }
        parts = ToolUtilities.getSelectionWithoutDependants(parts);
        ToolUtilities.filterEditPartsUnderstanding(parts, request);
        return parts;
    }

    public void run() {
        List parts = getAffectedParts(new ChangeBoundsRequest(RequestConstants.REQ_RESIZE));
        if (parts.isEmpty()) {
            return;
        }
        CompoundCommand command = new CompoundCommand(getText());
        for (int i = 0; i < parts.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
            PrecisionDimension delta = getSizeDelta();
            // one model unit, whatever the zoom
            part.getFigure().translateToAbsolute(delta);
            request.setSizeDelta(new org.eclipse.draw2d.geometry.Dimension(
                    (int) Math.round(delta.preciseWidth), (int) Math.round(delta.preciseHeight)));
            request.setEditParts(part);
            command.add(part.getCommand(request));
        }
        execute(command);
    }
}
