package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure of an element shown as a framed icon (a subreport): the element's background when
 * opaque, the icon at the top left, a one-pixel frame in the line colour.
 */
public class ElementFigure extends PenUtil {

    private final Image icon;
    private final Stroke borderStroke = new BasicStroke(1.0F);

    public ElementFigure(Image icon) {
        this.icon = icon;
    }

    protected void paintContent(Graphics2D graphics) {
        Rectangle bounds = getBounds();
        // Mode 1 is opaque: the background is filled.
        if (lineStyle == 1 && fillColor != null) {
            Color oldColor = graphics.getColor();
            graphics.setColor(fillColor);
            graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            graphics.setColor(oldColor);
        }
        if (icon != null) {
            java.awt.Rectangle oldClip = graphics.getClipBounds();
            graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
            graphics.drawImage(icon, bounds.x + 2, bounds.y + 2, null);
            if (oldClip != null) {
                graphics.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
            }
        }
        Stroke oldStroke = graphics.getStroke();
        graphics.setStroke(borderStroke);
        graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
        graphics.setStroke(oldStroke);
    }
}
