/*
 * Figure that paints a dotted dark-gray line along its top edge when horizontal, or along its left
 * edge otherwise.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;

/**
 * A dotted horizontal or vertical line.
 */

public class DashedLineFigure extends Figure implements GuideOwner {
	
	private boolean horizontal;
	
	public DashedLineFigure(boolean horizontal) {
		this.horizontal = horizontal;
		// A 1x1 preferred size lets the layout supply the line's length and keep its thickness at
		// one pixel.
		setPreferredSize(1, 1);
	}

	public void paintFigure(Graphics graphics) {
		graphics.setLineStyle(Graphics.LINE_DOT);
		graphics.setForegroundColor(ColorConstants.darkGray);
		if (horizontal) {
			graphics.drawLine(bounds.x, bounds.y, bounds.right(), bounds.y);
		} else {
			graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.bottom());
		}
	}

	public boolean isHorizontal() {
		return horizontal;
	}

}
