package com.elsanex.designer;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Border of a ruler: one dark line on the side facing the design (below the ruler above the
 * page, right of the ruler beside it).
 */
public class BeanDataSourceDialog extends AbstractBorder {

    private final boolean horizontal;

    /** @param horizontal true for the ruler above the page (the flag the ruler figures get) */
    public BeanDataSourceDialog(boolean horizontal) {
        this.horizontal = horizontal;
    }

    public Insets getInsets(IFigure figure) {
        return horizontal ? new Insets(0, 0, 1, 0) : new Insets(0, 0, 0, 1);
    }

    public void paint(IFigure figure, Graphics graphics, Insets insets) {
        Rectangle r = getPaintRectangle(figure, insets);
        graphics.setForegroundColor(ColorConstants.buttonDarker);
        if (horizontal) {
            graphics.drawLine(r.x, r.bottom() - 1, r.right() - 1, r.bottom() - 1);
        } else {
            graphics.drawLine(r.right() - 1, r.y, r.right() - 1, r.bottom() - 1);
        }
    }
}
