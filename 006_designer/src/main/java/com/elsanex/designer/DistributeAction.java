/*
 * GEF selection action that spaces the selected elements horizontally by building one compound of
 * move commands. getValidSelection both decides whether the action is enabled and supplies the
 * parts to move. createCommand sorts those parts, derives a gap from the space between the first
 * and last part, and moves each later part so that it follows the previous one after that gap. The
 * constructor's mode picks the id, text and icons as well as the way the gap is computed, and it
 * rejects any other mode.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Horizontal spacing of the selected elements (the counterpart of the vertical spacing in
 * {@link BoundsUtil}): 0 = make the gaps equal, 1 = equal gaps one unit wider, 2 = one unit
 * narrower, 3 = no gaps. The leftmost element stays; the others move right or left.
 */
public class DistributeAction extends SelectionAction {

    private static final String EQUAL_ID = "com.elsanex.designer.hspaceEqual";
    private static final String INCREASE_ID = "com.elsanex.designer.hspaceIncrease";
    private static final String DECREASE_ID = "com.elsanex.designer.hspaceDecrease";
    private static final String REMOVE_ID = "com.elsanex.designer.hspaceRemove";

    /**
     * Always 0 to 3, because the constructor throws for any other value.
     */
    private final int mode;

    public DistributeAction(IWorkbenchPart part, int mode) {
        super(part);
        this.mode = mode;
        switch (mode) {
        case 0:
            configure(EQUAL_ID, "Make Equal", DesignerImages.hspaceEqualIcon, DesignerImages.hspaceEqualDisabledIcon);
            break;
        case 1:
            configure(INCREASE_ID, "Increase", DesignerImages.hspaceIncreaseIcon, DesignerImages.hspaceIncreaseDisabledIcon);
            break;
        case 2:
            configure(DECREASE_ID, "Decrease", DesignerImages.hspaceDecreaseIcon, DesignerImages.hspaceDecreaseDisabledIcon);
            break;
        case 3:
            configure(REMOVE_ID, "Remove", DesignerImages.hspaceRemoveIcon, DesignerImages.hspaceRemoveDisabledIcon);
            break;
        default:
            throw new IllegalArgumentException("Unknown spacing mode: " + mode);
        }
    }

    private void configure(String id, String text, org.eclipse.jface.resource.ImageDescriptor icon,
            org.eclipse.jface.resource.ImageDescriptor disabledIcon) {
        setId(id);
        // The id is reused as the command definition id, so a key binding for that command
        // triggers this action.
        setActionDefinitionId(id);
        setText(text);
        setToolTipText("Horizontal Spacing: " + text);
        setImageDescriptor(icon);
        setDisabledImageDescriptor(disabledIcon);
    }

    protected boolean calculateEnabled() {
        return !getValidSelection(new ChangeBoundsRequest(RequestConstants.REQ_MOVE)).isEmpty();
    }

    /** Graphical parts under one parent that can move: three for equal gaps, two otherwise. */
    private List getValidSelection(Request request) {
        // The selection is copied into a new list. filterEditPartsUnderstanding removes entries
        // from its argument, so it must not run on the viewer's own selection.
        List selection = new ArrayList(getSelectedObjects());
        // Only the first entry's type is checked; an empty selection also disables the action.
        if (selection.isEmpty() || !(selection.get(0) instanceof GraphicalEditPart)) {
            return Collections.EMPTY_LIST;
        }
        selection = ToolUtilities.getSelectionWithoutDependants(selection);
        ToolUtilities.filterEditPartsUnderstanding(selection, request);
        // Making gaps equal needs at least one middle part to move. The other modes change the
        // gap, so two parts are enough for them.
        if (selection.size() < (mode == 0 ? 3 : 2)) {
            return Collections.EMPTY_LIST;
        }
        // Every part must share one parent so that moves computed from absolute bounds stay within
        // a single container.
        EditPart parent = ((EditPart) selection.get(0)).getParent();
        for (int i = 1; i < selection.size(); i++) {
            if (((EditPart) selection.get(i)).getParent() != parent) {
                return Collections.EMPTY_LIST;
            }
        }
        return selection;
    }

    public void run() {
        execute(createCommand());
    }

    private Command createCommand() {
        List parts = getValidSelection(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
        if (parts.isEmpty()) {
            return null;
        }
        // The order set here decides which part stays put (index 0) and whose left edge ends the
        // span (the last part).
        Collections.sort(parts, new EditPartXComparator(new ElementLocator()));
        PrecisionRectangle first = BoundsUtil.getAbsoluteBounds((GraphicalEditPart) parts.get(0));
        PrecisionRectangle last = BoundsUtil.getAbsoluteBounds((GraphicalEditPart) parts.get(parts.size() - 1));
        // Worked example: the first part is at x 10 with width 20, one middle part has width 40,
        // and the last part is at x 100. Then total is 100 - 30 = 70, widths is 40, and space is
        // (70 - 40) / 2 = 15.
        double total = last.preciseX - (first.preciseX + first.preciseWidth);
        double widths = 0;
        for (int i = 1; i < parts.size() - 1; i++) {
            widths += BoundsUtil.getAbsoluteBounds((GraphicalEditPart) parts.get(i)).preciseWidth;
        }
        // With n parts there are n - 1 gaps. The last part's width is excluded from the sum,
        // because in mode 0 it ends up where it was.
        double space = (total - widths) / (parts.size() - 1);
        PrecisionDimension growth = new PrecisionDimension();
        if (mode == 1) {
            growth.preciseWidth = 1;
        } else if (mode == 2) {
            growth.preciseWidth = -1;
        } else if (mode == 3) {
            space = 0;
        }
        // updateInts copies the precise width into the int fields before translateToAbsolute
        // scales the size by the viewer's zoom. At 200% zoom, one unit becomes 2 absolute pixels
        // added to each gap.
        growth.updateInts();
        ((GraphicalEditPart) parts.get(0)).getFigure().translateToAbsolute(growth);
        space += growth.preciseWidth;
        CompoundCommand command = new CompoundCommand(getText());
        // the leftmost part stays; each later part follows the previous one after one gap
        double x = first.preciseX + first.preciseWidth + space;
        for (int i = 1; i < parts.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            PrecisionRectangle r = BoundsUtil.getAbsoluteBounds(part);
            ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
            // Only x changes. A part already at its target gets a zero delta.
            request.setMoveDelta(new PrecisionPoint(x - r.preciseX, 0));
            command.add(part.getCommand(request));
            // The next position is advanced by this part's own width, so every element keeps its
            // size.
            x += r.preciseWidth + space;
        }
        return command;
    }
}
