/*
 * Moves the selected graphical edit parts by one unit up, down, left or right through GEF move
 * requests, so each nudge is a single undoable command. The direction code given to the
 * constructor picks the action id, label and delta. Enablement and the command both rely on
 * getAffectedParts, which keeps the selected parts that can handle a move request.
 * createNudgeCommand turns each such part into its own move command inside one CompoundCommand,
 * which run executes and then drops.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.ToolUtilities;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * An action that nudges the selected elements in the canvas by one unit in any
 * of the four directions.
 */
public final class NudgeAction extends SelectionAction {

    private static String NUDGE_LEFT_ID = "com.elsanex.designer.nudgeLeft";

    private static String NUDGE_RIGHT_ID = "com.elsanex.designer.nudgeRight";

    private static String NUDGE_UP_ID = "com.elsanex.designer.nudgeUp";

    private static String NUDGE_DOWN_ID = "com.elsanex.designer.nudgeDown";

    /**
     * The direction in which to nudge.
     */
    private int direction;

    /**
     * The cached nudge command.
     */
    private Command nudgeCommand;

    /**
     * Creates a <code>NudgeAction</code> with the given EditPart as its
     * source. The direction should be one of 1 (up), 4 (down), 8 (right)
     * or 16 (left).
     * 
     * @param part
     *            the part
     * @param dir
     *            the direction
     */
    public NudgeAction(IWorkbenchPart part, int dir) {
        // The direction must be stored before configureAction, which switches on it.
        super(part);
        direction = dir;
        configureAction();
    }

    /**
     * Configures the action.
     */
    private void configureAction() {
        // A direction other than 1, 4, 8 or 16 matches no case and leaves the id and text unset;
        // running such an action throws IllegalStateException from getNudgeDelta.
        switch (direction) {
        case 1:
            setId(NUDGE_UP_ID);
            setActionDefinitionId(NUDGE_UP_ID);
            setText("Nudge &Up");
            setToolTipText("Nudge Up");
            break;
        case 16:
            setId(NUDGE_LEFT_ID);
            setActionDefinitionId(NUDGE_LEFT_ID);
            setText("Nudge &Left");
            setToolTipText("Nudge Left");
            break;
        case 4:
            setId(NUDGE_DOWN_ID);
            setActionDefinitionId(NUDGE_DOWN_ID);
            setText("Nudge &Down");
            setToolTipText("Nudge Down");
            break;
        case 8:
            setId(NUDGE_RIGHT_ID);
            setActionDefinitionId(NUDGE_RIGHT_ID);
            setText("Nudge &Right");
            setToolTipText("Nudge Right");
            break;
        }
    }

    /**
     * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#calculateEnabled()
     */
    protected boolean calculateEnabled() {
        return !getAffectedParts(new ChangeBoundsRequest("move")).isEmpty();
    }

    private Command createNudgeCommand() {
        // Returns the cached command if there is one; run and dispose clear it, so the next nudge
        // is built from the current selection.
        if (nudgeCommand != null) {
            return nudgeCommand;
        }
    
        List parts = getAffectedParts(new ChangeBoundsRequest("move"));
    
        if (parts.isEmpty()) {
            return null;
        }
    
        nudgeCommand = new CompoundCommand();
        ((CompoundCommand) nudgeCommand).setDebugLabel(getText());
        ((CompoundCommand) nudgeCommand).setLabel(getText());
        
        for (int i = 0; i < parts.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            ChangeBoundsRequest request = new ChangeBoundsRequest("move");
    
            // A new delta is made for each part because translateToAbsolute changes it in place.
            // Under a zoom of 2, for example, (1, 0) becomes (2, 0), so the move delta is in
            // absolute coordinates while still equal to one unit in the figure's own coordinates.
            PrecisionDimension delta = getNudgeDelta();
            part.getFigure().translateToAbsolute(delta);
            request.setMoveDelta(new PrecisionPoint(delta.preciseWidth,
                    delta.preciseHeight));
    
            // A part may answer with no command; CompoundCommand skips a null one when adding.
            Command cmd = part.getCommand(request);
            ((CompoundCommand) nudgeCommand).add(cmd);
        }
    
        return nudgeCommand;
    }

    private PrecisionDimension getNudgeDelta() {
        switch (direction) {
        case 1:
            return new PrecisionDimension(0.0, -1.0);
        case 4:
            return new PrecisionDimension(0.0, 1.0);
        case 8:
            return new PrecisionDimension(1.0, 0.0);
        case 16:
            return new PrecisionDimension(-1.0, 0.0);
        default:
            throw new IllegalStateException("Invalid direction: " + direction);
        }
    }
    
    private List getAffectedParts(Request request) {
        // Copied into a new list because the ToolUtilities calls below modify it in place. Only
        // the first selected object is type-checked, so a selection that starts with a graphical
        // part is treated as all graphical.
        List editParts = new ArrayList(getSelectedObjects());
        if (editParts.isEmpty() || !(editParts.get(0) instanceof GraphicalEditPart)) {
            return Collections.EMPTY_LIST;
        }
        // Drops parts whose ancestor is also selected, so a child is not moved a second time along
        // with its parent. The next call then removes parts that do not understand the move
        // request.
        editParts = ToolUtilities.getSelectionWithoutDependants(editParts);
        ToolUtilities.filterEditPartsUnderstanding(editParts, request);
        return editParts;
    }

    /**
     * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#run()
     */
    public void run() {
        // When no part is affected the command is null, which execute ignores. Clearing the cache
        // afterwards makes every run build a fresh command.
        execute(createNudgeCommand());
        nudgeCommand = null;
    }

    /**
     * Overrides super and discards the command.
     */
    @Override
    public void dispose() {
        nudgeCommand = null;
        super.dispose();
    }
}
