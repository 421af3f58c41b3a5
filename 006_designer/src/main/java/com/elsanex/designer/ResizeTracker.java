/*
 * Drag tracker that resizes a single edit part along one axis from a resize handle. A handle
 * facing north builds a north-south resize request that changes only height; any other handle
 * builds an east-west request that changes only width. During the drag, the request is updated
 * with the mouse location and the size delta, and the command is gathered from the edit part if it
 * understands the request.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.SimpleDragTracker;
import org.eclipse.gef.tools.ToolUtilities;

final class ResizeTracker extends SimpleDragTracker {

  private ResizeHandle resizeHandle;

  private EditPart editPart;

  /**
   * Constructs a new ResizeTracker for the passed ResizeHandle.
   * 
   * @param resizeHandle
   *          the resizeHandle
   * @param editPart
   *          the EditPart initiating the drag
   */
  public ResizeTracker(ResizeHandle resizeHandle, EditPart editPart) {
    super();
    this.resizeHandle = resizeHandle;
    setEditPart(editPart);
  }

  protected final String getCommandName() {
    return REQ_RESIZE;
  }

  protected final String getDebugName() {
    return "Resize tracker";
  }

  private EditPart getEditPart() {
    return editPart;
  }

  private void setEditPart(EditPart part) {
    editPart = part;
  }

  /**
   * A null edit part gives an empty set; otherwise the part is kept only if it understands the
   * source request.
   */
  protected final List createOperationSet() {
    List operations;

    if (editPart == null) {
      operations = Collections.EMPTY_LIST;
    }
    else {
      operations = new ArrayList();
      operations.add(editPart);
      ToolUtilities.filterEditPartsUnderstanding(operations, getSourceRequest());
    }
    return operations;
  }

  protected final Request createSourceRequest() {
    ChangeBoundsRequest req = new ChangeBoundsRequest(REQ_RESIZE);
    // A NORTH handle resizes vertically.
    if (resizeHandle.direction == PositionConstants.NORTH) {
      req.setResizeDirection(PositionConstants.NORTH_SOUTH);
    }
    else {
      req.setResizeDirection(PositionConstants.EAST_WEST);
    }
    return req;
  }

  protected final void updateSourceRequest() {
    ChangeBoundsRequest requestResize = (ChangeBoundsRequest) getSourceRequest();
    Dimension delta = getDragMoveDelta();
    Point location = new Point(getLocation());
    Dimension sizeDelta = new Dimension(0, 0);

    // Only one axis of the drag delta is used: with a north handle, a delta of (10, -5) gives a
    // size delta of (0, -5); with another handle, it gives (10, 0).
    if (resizeHandle.direction == PositionConstants.NORTH)
      sizeDelta.height += delta.height;
    else
      sizeDelta.width += delta.width;

    requestResize.setSizeDelta(sizeDelta);
    requestResize.setLocation(location);
    requestResize.setEditParts(getOperationSet());
  }

  protected final Command getCommand() {

    List list = getOperationSet();
    CompoundCommand command = new CompoundCommand();

    for (int i = 0; i < list.size(); i++) {
      EditPart ep = (EditPart) list.get(i);

      command.add(ep.getCommand(getSourceRequest()));
    }

    // unwrap returns the sole command when there is exactly one, so a single part's command is not
    // wrapped.
    return command.unwrap();
  }
}
