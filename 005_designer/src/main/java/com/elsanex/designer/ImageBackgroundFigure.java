package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure that paints a fixed image near its top left corner inside a one
 * pixel border.
 */
public class ImageBackgroundFigure extends PenStyledFigure {

	/**
	 * Static, so one image is shared by every instance.
	 */
	private static Image backgroundImage = DesignerImages.crosstabImage;
	
	private Stroke borderStroke = new BasicStroke(1.0f);
	
	public ImageBackgroundFigure() {
	}

	/**
	 * Paint the content areas for this figure.
	 * @see PenStyledFigure#paintContent
	 */
	public void paintContent(Graphics2D g) {
		Rectangle r = getBounds();

		// check whether element is opaque, if so fill background
		if (lineStyle == 1) {
			Color old = g.getColor();
			g.setColor(bgColor);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(old);
		}	

		// Remember original clipping and then restrict this to within the rectangle,
		// draw image taking care to offset correctly, then reset clipping.
		java.awt.Rectangle oldClip = g.getClipBounds();
		// Clipping keeps the image, drawn 2 pixels in from the top left corner, inside the bounds.
		g.clipRect(r.x, r.y, r.width, r.height);
		g.drawImage(backgroundImage, r.x + 2, r.y + 2, backgroundImage.getWidth(null), backgroundImage.getHeight(null), null);
		g.setClip(oldClip.x, oldClip.y, oldClip.width, oldClip.height);
				
		Stroke oldStroke = g.getStroke();
		g.setStroke(borderStroke);
		// Width and height less one keep a one pixel stroke inside the bounds: width 100 at x 0
		// spans columns 0 to 99.
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		if (oldStroke != null)
			g.setStroke(oldStroke);
	}
	
}
