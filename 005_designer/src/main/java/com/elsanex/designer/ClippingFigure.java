/*
 * Paints child figures, each clipped to its own bounds grown by MARGIN, and grows every repaint
 * request by the same MARGIN, so drawing that reaches up to MARGIN pixels outside a child is still
 * painted and later redrawn. paintClientArea applies the translation and the optional client clip,
 * then paintChildren clips and paints each visible child in turn, restoring the graphics state
 * after each one. Every child must itself be a ClippingFigure, because its clip comes from its own
 * getChildClipBounds.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

public class ClippingFigure extends Figure {

    /**
     * Shared by all instances and refilled by each getClientClipBounds call, so its contents last
     * only until the next call.
     */
    static private final Rectangle scratchRect=new Rectangle();

    static public final int MARGIN = 3;  // extra space around the bounds used for clipping and repainting

    public void paintChildren(Graphics graphics) {
		// Used only as a buffer for getClip, so no rectangle is allocated per child.
		Rectangle bounds = Rectangle.SINGLETON;

		List children= getChildren();
		for (int i= 0; i < children.size(); i++) {
			IFigure child= (IFigure) children.get(i);

			if (child.isVisible()) {
				// The cast requires every child to be a ClippingFigure; any other figure type
				// throws ClassCastException here.
				Rectangle clipRect= ((ClippingFigure)child).getChildClipBounds();

				// A child whose grown bounds miss the current clip is skipped entirely.
				if (clipRect.intersects(graphics.getClip(bounds))) {
                    graphics.clipRect(clipRect);
                    child.paint(graphics);
					// Returns to the most recently pushed state, dropping this child's clip so the
					// next child starts from the parent's clip again.
					graphics.restoreState();
				}
			}
		}
	} /* paintChildren */

    public void paintClientArea(Graphics graphics) {
		List children= getChildren();

		if (children.isEmpty()) {
			return;
		}
		boolean shouldDraw= (getBorder() == null) || getBorder().isOpaque();
		if (useLocalCoordinates()) {
			// With local coordinates, child bounds are relative to the client area's top-left
			// corner, so the origin is moved there first.
			graphics.translate(getBounds().x + getInsets().left, getBounds().y + getInsets().top);
			if (!shouldDraw) {
                // With a non-opaque border, children are limited to the client area grown by
                // MARGIN on every side.
                graphics.clipRect(getClientClipBounds());
			}
			// Saves the translated and clipped state that paintChildren restores to after each
			// child; popState then discards it and restoreState returns to the caller's state.
			graphics.pushState();
			paintChildren(graphics);
			graphics.popState();
			graphics.restoreState();
		} else {
			if(shouldDraw)
				paintChildren(graphics);
			else {
                graphics.clipRect(getClientClipBounds());
				graphics.pushState();
				paintChildren(graphics);
				graphics.popState();
				graphics.restoreState();
			}
		}
	} /* paintClientArea */

    public void repaint(int x, int y, int w, int h) {
	// Requests are ignored while invisible; otherwise x=10, y=10, w=20, h=20 becomes a dirty
	// region of 7, 7, 26, 26.
	if (isVisible())
		getUpdateManager().addDirtyRegion(this, x - MARGIN, y - MARGIN,
            w + MARGIN + MARGIN, h + MARGIN + MARGIN);
    } /* repaint */

    /**
     * A side gets MARGIN only where the child's edge lies inside the parent's matching edge.
     * Parent (0,0,100,100) and child (10,10,20,20) give (7,7,26,26); a child at x=-5 with width 20
     * gets no left margin and becomes x=-5, width 23.
     */
    public Rectangle getChildClipBounds() {
    	Rectangle bounds= getBounds().getCopy();

    	Rectangle parts= getParent().getBounds();
    	Rectangle clipBounds= bounds.getCopy();

    	if(bounds.x >= parts.x) {
    		clipBounds.x -= MARGIN;
    		clipBounds.width += MARGIN;
    	}
    	if(bounds.y >=  parts.y) {
    		clipBounds.y -= MARGIN;
    		clipBounds.height += MARGIN;
    	}
    	// Right and bottom are compared with the parent's right and bottom coordinates.
    	if(bounds.x + bounds.width <= parts.x + parts.width) {
    		clipBounds.width += MARGIN;
    	}
    	if(bounds.y + bounds.height <= parts.y + parts.height) {
    		clipBounds.height += MARGIN;
    	}

        return clipBounds;
    } /* getChildClipBounds */

    public Rectangle getClientClipBounds() {
    	Rectangle bounds= getClientArea(scratchRect);
        // expand changes scratchRect in place and returns it, so the result is shared; a client
        // area of (0,0,50,40) becomes (-3,-3,56,46).
        Rectangle clientClipBounds= bounds.expand(MARGIN, MARGIN);
        return clientClipBounds;
    }

} /* ClippingFigure */
