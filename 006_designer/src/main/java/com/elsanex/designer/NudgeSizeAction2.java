package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * Resizes the selected parts by one unit in one direction, as a single compound command.
 */
public final class NudgeSizeAction2 extends SelectionAction {
    
    // constructor & dispose
    
    /**
     * Creates a new NudgeSizeAction2 action.
     * 
     * @param part an IWorkbenchPart
     * @param direction required direction (1 up, 4 down, 8 right, 16 left)
     */
    public NudgeSizeAction2(IWorkbenchPart part, int direction) {
        super(part);
        this.direction = direction;        
        configureAction();
    }       
    
    
    // internal utility methods
    
    /**
     * Configures the action by setting the label, id, etc..
     */
    private void configureAction() {
        // Any other direction leaves the action without id or text, and createCommand and
        // directionDelta throw for it.
        switch (direction) {
            case 1:
                setId(nudgeUpId);
                setActionDefinitionId(nudgeUpId);
                setText("Decrease Height");
                setToolTipText("Decrease Height");
                break;
            case 4:
                setId(nudgeDownId);
                setActionDefinitionId(nudgeDownId);
                setText("Increase Height");
                setToolTipText("Increase Height");
                break;
            case 8:
                setId(nudgeRightId);
                setActionDefinitionId(nudgeRightId);
                setText("Increase Width");
                setToolTipText("Increase Width");
                break;
            case 16:
                setId(nudgeLeftId);
                setActionDefinitionId(nudgeLeftId);
                setText("Decrease Width");
                setToolTipText("Decrease Width");
                break;
            default:
                break;     
        }
    }
    
    /**
     * Returns true if the request is enabled for at least one of the selected
     * parts.
     */
    protected final boolean calculateEnabled() {
        // Parts are found with a REQ_RESIZE request, the same type later sent with a size delta.
        List parts = getNudgeParts(new ChangeBoundsRequest(RequestConstants.REQ_RESIZE));
        if (!parts.isEmpty()) {
            return true;
        }
        return false;
    }
    
    /**
     * Creates a Command for the resize request. Returns null if there are no
     * attached parts that can be nudged.
     * 
     * @return the Command to execute if the action is invoked
     */
    private Command createCommand() {
        // The command is cached until run or dispose clears it, so repeated calls in between
        // return the same command.
        if (pendingCommand != null) {
            return pendingCommand;
        }
        
        List parts = getNudgeParts(new ChangeBoundsRequest(RequestConstants.REQ_RESIZE));
        if (parts.isEmpty()) {
            return null;
        }
        
        pendingCommand = new CompoundCommand();
        pendingCommand.setDebugLabel(getText());
        pendingCommand.setLabel(getText());
        for (int i = 0; i < parts.size(); i++) {
            GraphicalEditPart part = (GraphicalEditPart) parts.get(i);
            // Each part needs its own request because its delta is converted with that part's own
            // figure.
            ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
            PrecisionDimension delta;
            
            switch (direction) {
                case 1:
                    delta = new PrecisionDimension(0.0, -1.0);
                    break;
                case 4:
                    delta = new PrecisionDimension(0.0, 1.0);
                    break;
                case 8:
                    delta = new PrecisionDimension(1.0, 0.0);
                    break;
                case 16:
                    delta = new PrecisionDimension(-1.0, 0.0);
                    break;
                default:
                    throw new IllegalStateException(
                            "Invalid direction: " + direction);                    
            }
            
            // Turns the one-unit delta into absolute coordinates, e.g. at 200% zoom a step of 1
            // becomes 2 pixels.
            part.getFigure().translateToAbsolute(delta);
            request.setSizeDelta(delta);
            ((CompoundCommand) pendingCommand).add(part.getCommand(request));
        }
        
        return pendingCommand;
    }
    
    /**
     * Returns the size change of one unit for the current direction.
     * 
     * @return the size delta
     */
    private PrecisionDimension directionDelta() {
        // Same direction-to-delta table as in createCommand. Keep the two in step.
        PrecisionDimension change = null;     
        switch (direction) {
            case 1:
                change = new PrecisionDimension(0.0, -1.0);
                break;
            case 4:
                change = new PrecisionDimension(0.0, 1.0);
                break;
            case 8:
                change = new PrecisionDimension(1.0, 0.0);
                break;
            case 16:
                change = new PrecisionDimension(-1.0, 0.0);
                break;
            default:
                throw new IllegalStateException(
                        "Invalid direction: " + direction);                    
        }
        return change;
    }
    
    /**
     * Returns a List containing the selected EditParts that can be 
     * resized.
     * 
     * @param req the request the parts have to understand
     * @return The EditParts that are to be resized.
     */
    private List getNudgeParts(Request req) {
        List selected = new ArrayList(getSelectedObjects());
        
        // Only the first selected object is checked. If it is not a GraphicalEditPart, the result
        // is empty and the action is disabled.
        if (selected.isEmpty() || !(selected.get(0) instanceof GraphicalEditPart)) {
            return Collections.EMPTY_LIST;
        }
        
        // Drops parts whose ancestor is also selected, so no child is resized on its own as well
        // as with its parent.
        List withoutDeps = ToolUtilities.getSelectionWithoutDependants(selected);
        // keep only the parts that understand the request
        ToolUtilities.filterEditPartsUnderstanding(withoutDeps, req);
        return withoutDeps;
    }
    
    /**
     * Performs the resize action.
     */
    public final void run() {     
        execute(createCommand());
        // Cleared after running so the next run builds a command for the selection at that time.
        pendingCommand = null;
    }
    
    /**
     * @see org.eclipse.gef.ui.actions.WorkbenchPartAction#dispose()
     */
    @Override
    public final void dispose() {
        pendingCommand = null;
        super.dispose();
    }
    
    
    // private fields 
    private int direction;
    private Command pendingCommand;    
    // ids
    private static String nudgeRightId = "com.elsanex.designer.nudgeSizeRight";    
    private static String nudgeLeftId = "com.elsanex.designer.nudgeSizeLeft";   
    private static String nudgeDownId = "com.elsanex.designer.nudgeSizeDown";
    private static String nudgeUpId = "com.elsanex.designer.nudgeSizeUp";
    
}
