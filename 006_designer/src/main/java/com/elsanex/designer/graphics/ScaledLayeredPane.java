/*
 * Paints the pane's children at its scale by scaling the AWT graphics behind a ScaledGraphics,
 * then undoing that scale; at scale 1 it paints as usual.
 */
package com.elsanex.designer.graphics;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ScalableLayeredPane;

/**
 * Extension of ScalableLayeredPane that scales its children through the transform of a ScaledGraphics
 */
public final class ScaledLayeredPane extends ScalableLayeredPane {
	/**  
	 * @see org.eclipse.draw2d.IFigure#paintClientArea(Graphics)
	 */
	protected final void paintClientArea(Graphics graphics) {
		if (getChildren().isEmpty()) return;

		double scale = getScale();
		if (scale == 1) {
			super.paintClientArea(graphics);
			return;
		}

		ScaledGraphics g = (ScaledGraphics)graphics;
		// Clipping to the client area happens only when a border is set and is not opaque.
		boolean optimize = getBorder() == null || getBorder().isOpaque();
		if (!optimize) {
			g.pushState();
			g.clipRect(getBounds().getCropped(getInsets()));
		}
		g.getAwtGraphics().scale(scale, scale);
		g.pushState();
		paintChildren(g);
		g.popState();
		// Scaling by the inverse restores the transform, e.g. 2 then 0.5 gives back 1.
		g.getAwtGraphics().scale(1 / scale, 1 / scale);
		if (!optimize) g.popState();
	}
}
