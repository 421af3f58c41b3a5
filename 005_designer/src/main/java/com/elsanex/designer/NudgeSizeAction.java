/*
 * A selection action that resizes the selected graphical edit parts by one unit in a fixed
 * direction. The direction given at construction sets the action's id, command id, text and
 * tooltip. calculateEnabled and createNudgeCommand share getNudgeableParts. That method keeps
 * graphical parts, drops parts whose ancestor is also selected, and keeps those that understand a
 * resize request. run builds one compound command covering every such part, executes it and clears
 * the cached command.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionDimension;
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
 * The action handler responsible for nudging (resizing) the currently selected report element(s).
 */
public class NudgeSizeAction extends SelectionAction {
    
    public static final String NUDGE_LEFT_ID = "com.elsanex.designer.nudgeSizeLeft";         //$NON-NLS-1$
    public static final String NUDGE_RIGHT_ID = "com.elsanex.designer.nudgeSizeRight";      //$NON-NLS-1$
    public static final String NUDGE_UP_ID = "com.elsanex.designer.nudgeSizeUp";         //$NON-NLS-1$
    public static final String NUDGE_DOWN_ID = "com.elsanex.designer.nudgeSizeDown";       //$NON-NLS-1$

    
    /**
     * One of the four PositionConstants compass values; any other value leaves id and text unset
     * and makes getNudgeDelta throw.
     */
    private int direction;

    /**
     * Cache of the built compound command; run clears it after executing.
     */
    private Command pendingCommand;

    public NudgeSizeAction(IWorkbenchPart part, int direction) {
        super(part);
        this.direction = direction;
        configureForDirection();
    }

    /**
     * A direction outside the four cases leaves the action without an id or text.
     */
    public void configureForDirection() {
        switch (direction) {
        case PositionConstants.NORTH:
            setId(NUDGE_UP_ID);
            setActionDefinitionId(NUDGE_UP_ID);
            setText("Decrease Height");
            setToolTipText("Decrease Height");
            break;
        case PositionConstants.SOUTH:
            setId(NUDGE_DOWN_ID);
            setActionDefinitionId(NUDGE_DOWN_ID);
            setText("Increase Height");
            setToolTipText("Increase Height");
            break;
        case PositionConstants.EAST:
            setId(NUDGE_RIGHT_ID);
            setActionDefinitionId(NUDGE_RIGHT_ID);
            setText("Increase Width");
            setToolTipText("Increase Width");
            break;
        case PositionConstants.WEST:
            setId(NUDGE_LEFT_ID);
            setActionDefinitionId(NUDGE_LEFT_ID);
            setText("Decrease Width");
            setToolTipText("Decrease Width");
            break;
        }
    }

    /**
     * Enabled when at least one selected part understands a resize request.
     */
    public boolean calculateEnabled() {
        // The test request has no size delta; it only checks whether some part understands
        // REQ_RESIZE.
        ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
        List parts = getNudgeableParts(request);
        return !parts.isEmpty();
    }

    private Command createNudgeCommand() {
        // A cached command is returned as is instead of being rebuilt.
        if (pendingCommand != null) {
            return pendingCommand;
        }
        ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
        List parts = getNudgeableParts(request);
        if (parts.isEmpty()) {
            // With nothing to nudge there is no command, and null is returned.
            return null;
        }
        pendingCommand = new CompoundCommand();
        // Both labels use the action text, for example Increase Width.
        pendingCommand.setDebugLabel(getText());
        pendingCommand.setLabel(getText());
        for (int i = 0; i < parts.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            // Each part gets a fresh request carrying its own delta, and adds its resize command
            // to the compound; GEF's CompoundCommand skips a null command.
            request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
            PrecisionDimension deltaSize = getNudgeDelta();
            // The one-unit delta is in the part's local coordinates; translation to absolute
            // coordinates scales it, so at 200% zoom an east nudge becomes a width change of 2.
            part.getFigure().translateToAbsolute(deltaSize);
            // A size delta on a resize request resizes the element; NORTH and WEST shrink it, SOUTH
            // and EAST grow it.
            request.setSizeDelta(deltaSize);
            ((CompoundCommand) pendingCommand).add(part.getCommand(request));
        }
        return pendingCommand;
    }

    private PrecisionDimension getNudgeDelta() {
        double dx = 0;
        double dy = 0;
        
        switch (direction) {
        case PositionConstants.NORTH:
            dy = -1;
            break;
        case PositionConstants.SOUTH:
            dy = 1;
            break;
        case PositionConstants.EAST:
            dx = 1;
            break;
        case PositionConstants.WEST:
            dx = -1;
            break;
        default:
            // Reached only for a direction outside the four compass values.
            throw new IllegalStateException("Invalid direction: " + direction); //$NON-NLS-1$
        }
        
        return new PrecisionDimension(dx, dy);        
    }
    
    public List getNudgeableParts(Request request) {
        // Copying the selection lets the filtering below change this list without touching the
        // selection itself.
        List parts = new ArrayList(getSelectedObjects());
        if (parts.isEmpty()) {        	
        	return Collections.EMPTY_LIST;
        }
        else if (!(parts.get(0) instanceof GraphicalEditPart)) {
        	// Reached when the first selected object is not a graphical edit part; only that
        	// element is checked, and the whole selection then counts as nothing to nudge.
        	return Collections.EMPTY_LIST;
        }
        // A part whose ancestor is also selected is dropped, so a container and its child are not
        // both resized.
        parts = ToolUtilities.getSelectionWithoutDependants(parts);
        // Filters the copied list in place.
        ToolUtilities.filterEditPartsUnderstanding(parts, request);
        return parts;
    }

    public void run() {
        execute(createNudgeCommand());
        // Cleared after execution, so the next run rebuilds from the selection at that time.
        pendingCommand = null;
    }

    public void dispose() {
        // The cached command is dropped before the superclass disposes.
        pendingCommand = null;
        super.dispose();
    }
}
