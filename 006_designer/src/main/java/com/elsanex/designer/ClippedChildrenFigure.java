package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Paints each visible child clipped to its bounds, widened by the margin on the sides where the
 * child lies inside its parent's bounds. Children are cast to ClippedChildrenFigure, so every
 * child must be one.
 */
public class ClippedChildrenFigure extends Figure
{
	private static final Rectangle scratchRect = new Rectangle();
	
		/**
		 * One margin shared by all instances; it is used by paintChildren, repaint, getPaintBounds
		 * and getClientClip.
		 */
		private static int margin = 3; // extra pixels around each clip rectangle

	/**
	  * Paints the visible children, each clipped to its bounds
	  * expanded by the margin.
	  * 
	  * @param graphics to paint with
	  */
	protected void paintChildren(Graphics graphics) {
		// reuse the shared rectangle for the clip query
		Rectangle clip = Rectangle.SINGLETON;
		List children = getChildren();
		
		for (int i = 0; i < children.size(); i++) {
			IFigure child = (IFigure)children.get(i);
			if (!child.isVisible())
				continue;
            ClippedChildrenFigure cf = (ClippedChildrenFigure)child;
            
            Rectangle childBounds = cf.getBounds().getCopy();
            Rectangle clientBounds = cf.getParent().getBounds();
            
            Rectangle r = childBounds.getCopy();
            
            // The left and top edges grow outward only when the child starts at or after the
            // parent's edge. For example, child x=10, parent x=0 and margin 3 give r.x=7 and a
            // width 3 larger.
            if (childBounds.x >= clientBounds.x) {
            	r.x -= margin;
           		r.width += margin;
            }
            if (childBounds.y >= clientBounds.y) {
            	r.y -= margin;
            	r.height += margin;
            }
            // The right and bottom edges are compared with the parent's right and bottom. Child
            // x=10 and width 50 in a parent at x=0, 100 wide gives 60<=100, so the
            // width grows by 3 more, 6 in total.
            if (childBounds.x + childBounds.width <= clientBounds.right()) {
            	r.width += margin;
            }
            if (childBounds.y + childBounds.height <= clientBounds.bottom()) {
            	r.height += margin;
            }
            
            Rectangle clipRect = r;
            
            // Children whose widened rectangle misses the current clip are not painted.
            if (clipRect.intersects(graphics.getClip(clip))) {
                graphics.clipRect(clipRect);
                child.paint(graphics);
                graphics.restoreState();
            }
		}
	}

	protected void paintClientArea(Graphics graphics) {
		if (getChildren().isEmpty())
			return;

        // With no border or an opaque border, no extra client clip is applied before the children
        // are painted.
        boolean optimizeClip = getBorder() == null || getBorder().isOpaque();
        if (useLocalCoordinates()) {
            graphics.translate(getBounds().x + getInsets().left, getBounds().y
                    + getInsets().top);
            if (!optimizeClip)
                graphics.clipRect(getClientClip());
            graphics.pushState();
            paintChildren(graphics);
            graphics.popState();
            graphics.restoreState();
        } else if (optimizeClip) {
            paintChildren(graphics);
        } else {
            graphics.clipRect(getClientClip());
            graphics.pushState();
            paintChildren(graphics);
            graphics.popState();
            graphics.restoreState();
        }
	}

	/**
	  * Repaints a region that is bigger than the given one by the margin
	  * on every side.
	  * 
	  * @param tx x coordinate, in pixels
	  * @param ty y coordinate, in pixels
	  * @param width width of dirty region, in pixels
	  * @param height height of dirty region, in pixels
	  */
	public void repaint(int tx, int ty, int width, int height) {
		// repaint slightly bigger region so that edges
		// are not clipped
		if (isVisible()) {
			// Example: tx=10, ty=5, 20x30 with margin 3 marks (7, 2, 26x36) dirty. Nothing is
			// marked while the figure is hidden.
			getUpdateManager().addDirtyRegion(this, tx - margin, ty - margin,
				width + 2 * margin, height + 2 * margin);
		}
	}
	
	/**
	  * Use the bounds of the figure, possibly expanded by the margin
	  * 
	  * @return bounds to paint
	  */
	private Rectangle getPaintBounds() {
        Rectangle childBounds = getBounds().getCopy();
        Rectangle clientBounds = getParent().getBounds();
        
        Rectangle r = childBounds.getCopy();
        if (childBounds.x >= clientBounds.x) {
        	r.x -= margin;
       		r.width += margin;
        }
        if (childBounds.y >= clientBounds.y) {
        	r.y -= margin;
        	r.height += margin;
        }
        if (childBounds.x + childBounds.width <= clientBounds.right()) {
        	r.width += margin;
        }
        if (childBounds.y + childBounds.height <= clientBounds.bottom()) {
        	r.height += margin;
        }
        
        return r;
	}
	
	/**
	 * Returns the shared static scratchRect, so the next call overwrites the result.
	 */
	private Rectangle getClientClip() {
		// client area expanded by the margin on every side
		return getClientArea(scratchRect).expand(margin, margin);	
	}
}
