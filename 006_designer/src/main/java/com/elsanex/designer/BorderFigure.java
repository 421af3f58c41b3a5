package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The marker of a guide on a ruler: a small pointed tab, blue when selected. Its guide line
 * across the design follows it.
 */
public class BorderFigure extends Figure {

    private static final int SIZE = 7;
    private final boolean horizontal;
    private boolean selected;

    /** @param horizontal true for a guide across the page (marked on the vertical ruler) */
    public BorderFigure(boolean horizontal) {
        this.horizontal = horizontal;
        setOpaque(false);
        setPreferredSize(new Dimension(SIZE, SIZE));
    }

    public boolean isHorizontal() {
        return horizontal;
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            repaint();
        }
    }

    protected void paintFigure(Graphics g) {
        Rectangle r = getBounds().getCopy();
        g.setBackgroundColor(selected ? ColorConstants.blue : ColorConstants.lightGray);
        g.setForegroundColor(ColorConstants.darkGray);
        g.fillRectangle(r.x, r.y, r.width - 1, r.height - 1);
        g.drawRectangle(r.x, r.y, r.width - 1, r.height - 1);
    }
}
