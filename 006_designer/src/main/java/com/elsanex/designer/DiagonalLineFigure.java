/*
 * Paints a line element as a diagonal across its bounds, using the direction read from the element
 * at each style update.
 */
package com.elsanex.designer;

import java.awt.Graphics2D;

import org.eclipse.draw2d.geometry.Rectangle;

public final class DiagonalLineFigure extends StrokedFigure {
    private byte lineType;

    @Override
    protected final void paintContent(Graphics2D graphics) {
        Rectangle bounds;
        // Direction 1 draws top-left to bottom-right, and any other value draws bottom-left to
        // top-right. The minus one keeps the end points on the last pixel inside the bounds.
        if (lineType == 1) {
            graphics.drawLine((bounds = getBounds()).x, bounds.y, bounds.x + (bounds.width - 1), bounds.bottom() - 1);
            return;
        } else {
            graphics.drawLine((bounds = getBounds()).x, bounds.bottom() - 1, bounds.x + (bounds.width - 1), bounds.y);
        }
    }

    @Override
    public final void updateStyle(ReportDesign style, ElementPart content) {
        // The content must be a LineElement, or this cast fails.
        lineType = ((LineElement) content).getDirection();
        super.updateStyle(style, content);
    }
}
