package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;

/**
 * Guide line drawn dotted in dark gray. A horizontal line runs along the top edge of its bounds;
 * otherwise it runs along the left edge.
 */
public final class LineFigure extends Figure implements SelectableFigureMarker
{
    private boolean horizontal;

    public LineFigure(boolean horizontal)
    {
        this.horizontal = horizontal;

        // ensure that the line has a non-zero height/width
        setPreferredSize(1, 1);
    }

    protected final void paintFigure(Graphics graphics)
    {
        graphics.setLineStyle(Graphics.LINE_DOT);
        graphics.setForegroundColor(ColorConstants.darkGray);

        if (horizontal)
            graphics.drawLine(bounds.x, bounds.y, bounds.right(), bounds.y);
        else
            graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.bottom());
    }

    public final boolean getHorizontal()
    {
        return horizontal;
    }

    /**
     * A guide line is drawn as feedback only and is never picked by selection.
     */
    public final boolean isSelectable()
    {
        return false;
    }
}
