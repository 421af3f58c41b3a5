package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.AbstractHandle;
import org.eclipse.jface.util.Assert;

/**
 * Resize handle for visual editor.
 */
public class ResizeHandle extends AbstractHandle {

    /** One of PositionConstants.NORTH or EAST. */
    private final int direction;

    /**
     * Constructor.
     * 
     * @param owner
     *            owner of the handle
     * @param inDirection
     *            direction of this handle
     * @param fillParent
     *            expand to parent or not
     */
    public ResizeHandle(GraphicalEditPart owner, int inDirection, boolean fillParent) {
        // The locator is built before the direction check because the super call must come first.
        super(owner, createLocator(owner, inDirection, fillParent));
        Assert.isTrue(inDirection == PositionConstants.NORTH || inDirection == PositionConstants.EAST);
        this.direction = inDirection;
        setOpaque(false);
        setCursor(this.direction == PositionConstants.NORTH ? Cursors.SIZEN : Cursors.SIZEE);
    }

    /**
     * Create a locator for this handle.
     * 
     * @param owner
     *            owner
     * @param direction
     *            direction
     * @param fillParent
     *            expand to parent or not
     */
    private static Locator createLocator(GraphicalEditPart owner, int direction, boolean fillParent) {
        // A NORTH handle sits on the bottom edge and changes height; any other direction uses the
        // right edge and changes width.
        if (direction == PositionConstants.NORTH) {
            return new BottomEdgeLocator(owner.getFigure(), fillParent);
        }
        return new RightEdgeLocator(owner.getFigure(), fillParent);
    }

    @Override
    public DragTracker createDragTracker() {
        return new ResizeDragTracker(this, getOwner());
    }

    /**
     * Get the direction.
     * 
     * @param handle
     *            resize handle
     * @return one of PositionConstants.NORTH or EAST
     */
    public static int getDirection(ResizeHandle handle) {
        return handle.direction;
    }
}
