package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Makes the selected elements fill their band (the client area of their parent figure) across
 * (width) or down (height).
 */
abstract class BandFillAction extends SelectionAction {

    private final boolean horizontal;

    BandFillAction(IWorkbenchPart part, boolean horizontal) {
        super(part);
        this.horizontal = horizontal;
    }

    protected boolean calculateEnabled() {
        return !getParts().isEmpty();
    }

    private List getParts() {
        List parts = new ArrayList(getSelectedObjects());
        if (parts.isEmpty() || !(parts.get(0) instanceof GraphicalEditPart)) {
            return new ArrayList();
        }
        parts = ToolUtilities.getSelectionWithoutDependants(parts);
        ToolUtilities.filterEditPartsUnderstanding(parts, new ChangeBoundsRequest(RequestConstants.REQ_RESIZE));
        return parts;
    }

    public void run() {
        List parts = getParts();
        CompoundCommand command = new CompoundCommand(getText());
        for (int i = 0; i < parts.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            IFigure band = ((GraphicalEditPart) part.getParent()).getFigure();
            PrecisionRectangle area = new PrecisionRectangle(band.getClientArea());
            band.translateToAbsolute(area);
            PrecisionRectangle bounds = new PrecisionRectangle(part.getFigure().getBounds());
            part.getFigure().translateToAbsolute(bounds);
            ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
            if (horizontal) {
                request.setMoveDelta(new Point((int) Math.round(area.preciseX - bounds.preciseX), 0));
                request.setSizeDelta(new Dimension((int) Math.round(area.preciseWidth - bounds.preciseWidth), 0));
            } else {
                request.setMoveDelta(new Point(0, (int) Math.round(area.preciseY - bounds.preciseY)));
                request.setSizeDelta(new Dimension(0, (int) Math.round(area.preciseHeight - bounds.preciseHeight)));
            }
            request.setEditParts(part);
            command.add(part.getCommand(request));
        }
        execute(command);
    }
}
