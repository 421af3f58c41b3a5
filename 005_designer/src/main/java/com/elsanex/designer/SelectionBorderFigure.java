/*
 * Draws a dashed blue outline over a report element figure to mark selection, and follows the
 * element as it moves. Its bounds are recomputed from the element whenever it validates, is
 * refreshed, or an ancestor of the element moves. When the element has insets, the inner area is
 * outlined too. Outer edges are drawn only on sides where the element has no border of its own.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * The figure which manages drawing of a report element's selection border.
 */
public class SelectionBorderFigure extends Figure implements AncestorListener {
	
	private ReportElementFigure element;
	private Rectangle innerBounds;

	/**
	 * Registers itself with the element through setBorderFigure; being non-opaque, it paints only
	 * its lines and no background.
	 */
	public SelectionBorderFigure(ReportElementFigure element) {
		this.element = element;
		element.setBorderFigure(this);
		setForegroundColor(ColorConstants.blue);
		setOpaque(false);
		setEnabled(false);
	}

	/**
	 * Both rectangles are converted from the element's coordinates into this figure's. innerBounds
	 * is kept only when insets make the cropped rectangle differ: for example, insets of 2 turn
	 * 100x50 at (10,10) into 96x46 at (12,12).
	 */
	private void updateBounds() {
		Rectangle elementAbsBounds = element.getBounds();
		boolean changed = false;

		Rectangle elementAbsInnerBounds = elementAbsBounds.getCopy().crop(element.getInsets());
		convertBounds(elementAbsInnerBounds);
		Rectangle innerAbsBounds = elementAbsBounds.getCopy();
		convertBounds(innerAbsBounds);
		if (elementAbsInnerBounds.equals(innerAbsBounds)) {
			if (innerBounds != null) {
				innerBounds = null;
				changed = true;
			}
		}
		else {
			// check to see if the inset bounds have changed
			if (innerBounds == null || !innerBounds.equals(elementAbsInnerBounds)) {
				innerBounds = elementAbsInnerBounds;
				changed = true;
			}
		}
		
		// check to see if our bounds have changed
		if (!getBounds().equals(innerAbsBounds)) {
			setBounds(innerAbsBounds);
			changed = false; // setBounds already arranges for repainting
		}
		
		if (changed) {
			repaint();
		}
	}
	
	public void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		
		// draw border in thin dashed line
		Rectangle r = getBounds();
		graphics.pushState();
		graphics.setLineStyle(Graphics.LINE_DASH);
		graphics.setLineWidth(1);

		// An outer edge is drawn only where the element's border on that side is null; sides with
		// a border of their own get no dashed line.
		drawBorderEdges(graphics, r, element.leftBorder == null, element.rightBorder == null,
				element.topBorder == null, element.bottomBorder == null);

		// draw inside bounds if different to external bounds
		if (innerBounds != null) {
			drawBorderEdges(graphics, innerBounds, true, true, true, true);
		}
		
		graphics.popState();
	}

	/**
	 * Subtracts 1 so the lines lie inside the rectangle: for x=10 and width 20, the right edge is
	 * drawn at x=29, the last column the rectangle covers.
	 */
	private void drawBorderEdges(Graphics graphics, Rectangle r, boolean left, boolean right,
			boolean top, boolean bottom) {
		if (top) {
			graphics.drawLine(r.x, r.y, r.x + r.width - 1, r.y);
		}
		if (left) {
			graphics.drawLine(r.x, r.y, r.x, r.y + r.height - 1);
		}
		if (bottom) {
			graphics.drawLine(r.x, r.y + r.height - 1, r.x + r.width - 1, r.y + r.height - 1);
		}
		if (right) {
			graphics.drawLine(r.x + r.width - 1, r.y, r.x + r.width - 1, r.y + r.height - 1);
		}
	}
	
	private void convertBounds(Translatable translatable) {
		element.translateToAbsolute(translatable);
		translateToRelative(translatable);
	}

	/**
	 * The ancestor listener is registered only while this figure is attached, so moves of the
	 * element's ancestors reach updateBounds only then.
	 */
	public void addNotify() {
		super.addNotify();
		element.addAncestorListener(this);
	}

	public void removeNotify() {
		element.removeAncestorListener(this);
		super.removeNotify();
	}

	public void ancestorAdded(IFigure ancestor) {
	}

	public void ancestorMoved(IFigure ancestor) {
		updateBounds();
	}

	public void ancestorRemoved(IFigure ancestor) {
	}

	/**
	 * Bounds are updated before super.validate so the rest of validation uses the element's
	 * current geometry; a figure that is already valid does nothing.
	 */
	public void validate() {
		if (isValid()) {
			return;
		}
		
		updateBounds();
		
		super.validate();
	}

	public void refresh() {
		updateBounds();
	}
}
