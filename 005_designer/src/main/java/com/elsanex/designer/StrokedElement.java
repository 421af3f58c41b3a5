/*
 * Abstract figure that holds an optional AWT stroke, sets it around the superclass's foreground
 * painting and then puts the earlier stroke back.
 */
package com.elsanex.designer;

import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Applies an optional stroke while painting.
 */

public abstract class StrokedElement extends PenStyledFigure {

	public byte lineStyle2;
	public Stroke stroke;

	public void paintWithForeground(Graphics2D g) {
		Stroke old = null;
		// With no stroke, the graphics keep their current stroke and nothing is restored
		// afterwards.
		if (stroke != null) {
			old = g.getStroke();
			g.setStroke(stroke);
		}
		super.paintWithForeground(g);
		if (old != null) {
			g.setStroke(old);
		}
	}

	public void initFrom(DesignerSession session, ReportElement entry) {
		// The entry must be a FilledElement, or this cast throws ClassCastException.
		FilledElement fe = (FilledElement)entry;
		lineStyle2 = fe.getFill2();
		stroke = createStroke(fe.getLinePen3());
		super.initFrom(session, entry);
	}

}
