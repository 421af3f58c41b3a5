package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRElement;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure of an image element: the image is only known when the report runs, so the designer
 * shows a framed placeholder with both diagonals.
 */
public class ImageFigure extends PenUtil {

    private final Stroke stroke = new BasicStroke(1.0F);

    protected void paintContent(Graphics2D graphics) {
        Rectangle bounds = getBounds();
        if (mode == JRElement.MODE_OPAQUE && fillColor != null) {
            Color oldColor = graphics.getColor();
            graphics.setColor(fillColor);
            graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            graphics.setColor(oldColor);
        }
        Stroke oldStroke = graphics.getStroke();
        graphics.setStroke(stroke);
        int right = bounds.x + bounds.width - 1;
        int bottom = bounds.y + bounds.height - 1;
        graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        graphics.drawLine(bounds.x, bounds.y, right, bottom);
        graphics.drawLine(bounds.x, bottom, right, bounds.y);
        graphics.setStroke(oldStroke);
    }
}
