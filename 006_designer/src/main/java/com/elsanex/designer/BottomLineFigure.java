/*
 * Paints only a dashed black line, one pixel wide, across the bottom of the figure's bounds. The
 * constructor sets the black foreground that the line uses.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

final class BottomLineFigure extends Figure
{
	public BottomLineFigure() {
		setForegroundColor(ColorConstants.black);
	}
	
	@Override
	protected final void paintFigure(Graphics g)
	{
		Rectangle bounds = getBounds();

		g.setLineStyle(Graphics.LINE_DASH);
		g.setLineWidth(1);
		// bottom() is y plus height, one row past the figure, so the line is drawn at bottom() - 1
		// to stay inside the bounds.
		g.drawLine(bounds.x, bounds.bottom() - 1, bounds.right(),
			bounds.bottom() - 1);
	}

}
