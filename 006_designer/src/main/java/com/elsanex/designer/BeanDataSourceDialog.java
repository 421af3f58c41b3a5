package com.elsanex.designer;

import org.eclipse.draw2d.AbstractBorder;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Border of a ruler: one dark line on the side facing the design (right of a vertical ruler,
 * below a horizontal one).
 */
public class BeanDataSourceDialog extends AbstractBorder {

    private final boolean vertical;

    public BeanDataSourceDialog(boolean vertical) {
        this.vertical = vertical;
    }

    public Insets getInsets(IFigure figure) {
        return vertical ? new Insets(0, 0, 0, 1) : new Insets(0, 0, 1, 0);
    }

    public void paint(IFigure figure, Graphics graphics, Insets insets) {
        Rectangle r = getPaintRectangle(figure, insets);
        graphics.setForegroundColor(ColorConstants.buttonDarker);
        if (vertical) {
            graphics.drawLine(r.right() - 1, r.y, r.right() - 1, r.bottom() - 1);
        } else {
            graphics.drawLine(r.x, r.bottom() - 1, r.right() - 1, r.bottom() - 1);
        }
    }
}
