/*
 * Turns a drag on a ResizeHandle into a "resize" ChangeBoundsRequest for the handle's owning edit
 * part, on one axis only. A NORTH handle changes only the height; any other handle changes only
 * the width. The operation set is just the source part, and only if it understands the request.
 * getCommand gathers the parts' commands into one compound command.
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

/**
 * Drag tracker for sizing elements in the visual editor.
 */
public class ResizeDragTracker extends SimpleDragTracker {

    /** Owning resize handle. */
    private final ResizeHandle owner;

    /** Source part. */
    private EditPart sourcePart;

    /**
     * Constructor.
     * 
     * @param inOwner
     *            owner
     * @param inSourcePart
     *            source part
     */
    public ResizeDragTracker(ResizeHandle inOwner, EditPart inSourcePart) {
        super();
        this.owner = inOwner;
        setSourcePart(inSourcePart);
    }

    @Override
    public String getCommandName() {
        return "resize";
    }

    @Override
    public String getDebugName() {
        return "Resize tracker";
    }

    /**
     * Get the source part.
     * 
     * @return EditPart
     */
    public EditPart getSourcePart() {
        return sourcePart;
    }

    /**
     * Set the source part.
     * 
     * @param editPart
     *            EditPart
     */
    public void setSourcePart(EditPart editPart) {
        this.sourcePart = editPart;
    }

    @Override
    public List createOperationSet() {
        List<EditPart> result;
        if (sourcePart == null) {
            // With no source part, the operation set is an empty immutable list.
            result = Collections.emptyList();
        } else {
            result = new ArrayList<EditPart>();
            result.add(sourcePart);
            // If the source part does not understand the resize request it is removed, leaving the
            // operation set empty.
            ToolUtilities.filterEditPartsUnderstanding(result, getSourceRequest());
        }
        return result;
    }

    @Override
    public Request createSourceRequest() {
        ChangeBoundsRequest request = new ChangeBoundsRequest("resize");
        // A NORTH handle sits on the bottom edge, so it resizes vertically; the only other
        // direction ResizeHandle allows is EAST, which resizes horizontally.
        if (ResizeHandle.getDirection(owner) == PositionConstants.NORTH) {
            request.setResizeDirection(PositionConstants.NORTH_SOUTH);
        } else {
            request.setResizeDirection(PositionConstants.EAST_WEST);
        }
        return request;
    }

    @Override
    public void updateSourceRequest() {
        ChangeBoundsRequest request = (ChangeBoundsRequest) getSourceRequest();

        // Only the component along the handle's axis is used; for example, a drag of 10 right and
        // 15 down on a NORTH handle gives a size delta of 0 by 15.
        Dimension zoomed = getDragMoveDelta();
        Point location = new Point(getLocation());
        Dimension sizeDelta = new Dimension(0, 0);
        if (ResizeHandle.getDirection(owner) == PositionConstants.NORTH) {
            sizeDelta.height += zoomed.height;
        } else {
            sizeDelta.width += zoomed.width;
        }

        request.setSizeDelta(sizeDelta);
        request.setLocation(location);
        request.setEditParts(getOperationSet());
    }

    @Override
    public Command getCommand() {
        List selected = getOperationSet();
        CompoundCommand result = new CompoundCommand();
        for (int i = 0; i < selected.size(); i++) {
            EditPart part = (EditPart) selected.get(i);
            result.add(part.getCommand(getSourceRequest()));
        }
        // CompoundCommand ignores null commands; unwrap returns the single command itself when
        // there is one, and an unexecutable command when there are none.
        return result.unwrap();
    }
}
