package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import net.sf.jasperreports.engine.JRElement;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A rectangle figure with rounded corners.
 */
public final class RoundedRectFigure extends StrokedFigure
{
    private int cornerRadius;

    /**
     * Fills the rounded rectangle when opaque and draws its outline when a stroke is set.
     * @param graphics the graphics to use
     */
    protected final void paintContent(java.awt.Graphics2D graphics)
    {
        // Fill mode 1 means opaque. The fill uses fillColor, then restores the previous color.
        Rectangle bounds = getBounds();

        // fill mode 1: opaque
        if (mode == JRElement.MODE_OPAQUE)
        {
            Color foreground = graphics.getColor();
            graphics.setColor(fillColor);
            // Arc sizes are diameters, twice the radius. For example, a radius of 5 gives arcs of
            // 10.
            graphics.fillRoundRect(bounds.x, bounds.y, bounds.width,
                bounds.height,
                cornerRadius * 2, cornerRadius * 2);
            graphics.setColor(foreground);
        }

        // The outline is one pixel smaller than the bounds so the right and bottom edges stay
        // inside. For example, 100x50 bounds draw a 99x49 outline.
        if (stroke != null)
            graphics.drawRoundRect(bounds.x, bounds.y, bounds.width - 1,
                bounds.height - 1,cornerRadius * 2, cornerRadius * 2);
    }


    /**
     * Loads the rounded rect properties from style properties.
     */
    public final void updateStyle(ReportDesign design, ElementPart element)
    {
        // The element must be a RectangleElement. The radius is read before the inherited style
        // loading runs.
        cornerRadius = ((RectangleElement) element).getRadius();

        super.updateStyle(design, element);
    }
}
