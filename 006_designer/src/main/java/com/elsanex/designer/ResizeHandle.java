package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.handles.AbstractHandle;
import org.eclipse.jface.util.Assert;

/**
 * Represents the handles of resizable edit parts.
 */
final class ResizeHandle extends AbstractHandle {
	
	/**
	 * Controls which direction the handle is used to resize the owner
	 * instance.
	 */
	final int direction;

	/**
	 * Creates a resize handle.
	 * 
	 * @param part the part to be resized
	 * @param direction the direction the handle is used to resize the part
	 *   (NORTH: vertical, EAST: horizontal)
	 * @param append flag passed to the locator
	 */
	public ResizeHandle(
		GraphicalEditPart part, int direction, boolean append
	) {
		super(part, createLocator(part, direction, append));
		// Only NORTH and EAST are accepted; any other value fails the assertion, though the locator has
		// already been created by then.
		Assert.isTrue(direction == PositionConstants.NORTH || direction == PositionConstants.EAST);
		this.direction = direction;
		setOpaque(false);
		setCursor(direction == PositionConstants.NORTH ? Cursors.SIZEN : Cursors.SIZEE);
		
	}

	/**
	 * Creates the locator instance for the resize handle.
	 * 
	 * @param part the owner instance
	 * @param direction the direction the handle is used to resize the part
	 *   (NORTH: vertical, EAST: horizontal)
	 * @param append flag passed to the locator
	 * @return a locator instance for the given direction
	 */
	private static Locator createLocator(
		GraphicalEditPart part, int direction, boolean append
	) {
		// Direction NORTH uses the bottom edge locator; every other value uses the endpoint locator.
		return direction == PositionConstants.NORTH
		?
			new BottomEdgeLocator(part.getFigure(), append)
		:
			new EndpointLocator(part.getFigure(), append);
	}

	/**
	 * @see org.eclipse.gef.handles.AbstractHandle#createDragTracker()
	 */
	protected final DragTracker createDragTracker() {
		// Each drag creates a new tracker bound to this handle and its owning part.
		return new ResizeTracker(this, getOwner());
	}
}
