/*
 * Layer that paints each visible child with a drop shadow offset to its lower right. Children are
 * drawn in list order, each one clipped first to its bounds plus the shadow margin and then to its
 * own bounds.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public class ShadowLayer extends Layer {

	private int shadowOffset = 5;
	/**
	 * Grows a rectangle only at the bottom and right, so child bounds (10,10,100x50) become
	 * (10,10,105x55).
	 */
	private Insets shadowInsets =
		new Insets(0, 0, shadowOffset, shadowOffset);

	public ShadowLayer() {
		setEnabled(false);
		setOpaque(true);
		setBackgroundColor(ColorConstants.button);
		setPreferredSize(new Dimension(1, 1));
	}
	
	public void paintChildrenWithShadows(Graphics graphics) {
		List children = getChildren();
		// A shared scratch rectangle that getClip fills in, so no new rectangle is allocated for
		// each child.
		Rectangle clip = Rectangle.SINGLETON;
		for (int i=0 ; i<children.size() ; i++) {
			IFigure child = (IFigure)children.get(i);
			Rectangle bounds = child.getBounds().getExpanded(shadowInsets);
			// Invisible children and children whose shadowed area misses the current clip are
			// skipped.
			if (child.isVisible() && bounds.intersects(graphics.getClip(clip))) {
				graphics.clipRect(bounds);
				paintShadow(graphics, child);
				// Narrowing the clip to the child's own bounds keeps the child from painting over
				// its shadow.
				graphics.clipRect(child.getBounds());
				child.paint(graphics);
				graphics.restoreState();
			}
		}
	}

	private void paintShadow(Graphics graphics, IFigure child) {
		Rectangle bounds = child.getBounds();
		graphics.setBackgroundColor(ColorConstants.darkGray);
		graphics.fillRectangle(
				bounds.x + bounds.width - 1,
				bounds.y + shadowOffset,
				bounds.x + bounds.width + shadowOffset - 1,
				bounds.y + bounds.height + shadowOffset - 1);
		graphics.fillRectangle(
				bounds.x + shadowOffset,
				bounds.y + bounds.height - 1,
				bounds.x + bounds.width + shadowOffset - 1,
				bounds.y + bounds.height + shadowOffset - 1);
		graphics.restoreState();
	}
	
}
