/*
 * GEF selection action that nudges the selected graphical edit parts up, down, left or right. The
 * direction code given to the constructor chooses the id, the label and the move delta. Run builds
 * a CompoundCommand with one REQ_MOVE ChangeBoundsRequest per movable part and executes it. It
 * then clears the cached command, so the next run rebuilds it from the current selection.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionPoint;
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
 * Moves the selected edit parts by one unit in a fixed direction.
 */
public class NudgeAction extends SelectionAction {

  public static final String NUDGE_LEFT_ID = "com.elsanex.designer.nudgeLeft";
  public static final String NUDGE_RIGHT_ID = "com.elsanex.designer.nudgeRight";
  public static final String NUDGE_UP_ID = "com.elsanex.designer.nudgeUp";
  public static final String NUDGE_DOWN_ID = "com.elsanex.designer.nudgeDown";

  /**
   * Accepted codes are 1 up, 4 down, 8 right and 16 left. Any other value leaves the action
   * without an id or text and makes getNudgeDelta throw.
   */
  private int direction;
  /**
   * Cached compound command; it is reset to null after each run and on dispose.
   */
  private Command command;
  
  public NudgeAction(IWorkbenchPart part, int direction) {
    super(part);
    this.direction = direction;
    configureForDirection();
   }
  
  public void configureForDirection() {
    // An unknown code matches no case, so nothing is configured.
    switch (direction) {
      case 1:
        setId(NUDGE_UP_ID);
        setActionDefinitionId(NUDGE_UP_ID);
        setText("Nudge &Up");
        setToolTipText("Nudge Up");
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
      case 16:
        setId(NUDGE_LEFT_ID);
        setActionDefinitionId(NUDGE_LEFT_ID);
        setText("Nudge &Left");
        setToolTipText("Nudge Left");
        break;
    }
  }
  
  /**
   * @see org.eclipse.gef.ui.actions.SelectionAction#calculateEnabled()
   */
  public boolean calculateEnabled() { 
    // Enabled only when at least one selected part can handle a move request.
    List editparts = getMovableParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
    return !editparts.isEmpty(); 
  }

  private Command createNudgeCommand() {
    // Reuses a command already built; run clears it afterwards so the next run does not use a
    // command built from an old selection.
    if (command != null) return command;
    
    List editparts = getMovableParts(new ChangeBoundsRequest(RequestConstants.REQ_MOVE));
    if (editparts.isEmpty()) return null;
    command = new CompoundCommand();
    command.setDebugLabel(getText());
    ((CompoundCommand)command).setLabel(getText()); 
    for (int index = 0; index < editparts.size(); index++) {
      GraphicalEditPart part = (GraphicalEditPart)editparts.get(index);
      ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
      // A fresh delta is needed for each part because translateToAbsolute changes it in place. For
      // example, (0, -1) becomes (0, -2) under a figure scaled by 2.
      PrecisionDimension delta = getNudgeDelta();
      part.getFigure().translateToAbsolute(delta);
      // The request takes its move delta in absolute coordinates, which is why the translated
      // width and height are used.
      request.setMoveDelta(new PrecisionPoint(delta.preciseWidth, delta.preciseHeight));
      ((CompoundCommand)command).add(part.getCommand(request));
    }
    return command;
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
      default: throw new IllegalStateException("Invalid direction: " + direction);
    }
  }
  
  public List getMovableParts(Request request) {
    List editparts = new ArrayList(getSelectedObjects());
    // Only the type of the first selected object is checked before filtering.
    if ((editparts.isEmpty()) || (!(editparts.get(0) instanceof GraphicalEditPart)))
      return Collections.EMPTY_LIST;
    // Drops parts whose ancestor is also selected, so a child is not moved a second time along
    // with its parent.
    editparts = ToolUtilities.getSelectionWithoutDependants(editparts);
    // Removes, in place, parts that do not understand a move request.
    ToolUtilities.filterEditPartsUnderstanding(editparts, request);
    return editparts;
  }
  
  public void run() {
    execute(createNudgeCommand());
    // Clearing the cache makes the next run reflect the selection at that time.
    command = null;
  }
  
  public void dispose() { command = null; super.dispose(); }
}
