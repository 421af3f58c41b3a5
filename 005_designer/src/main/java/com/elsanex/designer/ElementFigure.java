/*
 * Paints by handing the Java2D graphics to the subclass's paintShape; paintFigure requires the
 * Graphics passed in to be a Java2DGraphics.
 */
package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.eclipse.draw2d.Graphics;

public abstract class ElementFigure extends ClippingFigure {
	public static final Stroke DEFAULT_STROKE = new BasicStroke(1);

	public void paintFigure(Graphics g) {
		paintShape(((Java2DGraphics) g).getGraphics2D());
	}

	public abstract void paintShape(Graphics2D g2);
}
