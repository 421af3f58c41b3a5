package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRElement;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Paints a shared image inside the figure bounds, then a one-pixel border over it. Every instance
 * uses the same static image.
 */
public final class ImageStampFigure extends PenUtil {
   private static Image image = DesignerImages.crosstabImage;
   private Stroke borderStroke = new BasicStroke(1.0F);

   protected final void paintContent(Graphics2D graphics) {
      Rectangle bounds = this.getBounds();
      // The background is filled only when the mode is opaque. The previous color is restored so later
      // painting keeps it.
      if (this.mode == JRElement.MODE_OPAQUE) {
         Color oldColor = graphics.getColor();
         graphics.setColor(this.fillColor);
         graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
         graphics.setColor(oldColor);
      }

      // draw the image clipped to the figure bounds, then restore the previous clip
      java.awt.Rectangle oldClip = graphics.getClipBounds();
      graphics.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
      // The image is drawn at its natural size, 2 pixels in from the top-left corner. The clip set
      // just above cuts off any part past the bounds.
      graphics.drawImage(image, bounds.x + 2, bounds.y + 2, image.getWidth(null), image.getHeight(null), null);
      graphics.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
      Stroke oldStroke = graphics.getStroke();
      graphics.setStroke(this.borderStroke);
      // Width and height minus one keep the right and bottom edges inside the bounds. For example,
      // a 10-wide figure is outlined from x to x+9.
      graphics.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
      if(oldStroke != null) {
         graphics.setStroke(oldStroke);
      }

   }
}
