/*
 * Draws an array of 32-bit RGB pixel values by wrapping it in a temporary SWT image, then scaling
 * that clip-sized image into the target rectangle on the graphics context.
 */
package com.elsanex.designer;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

public class PixelImageRenderer implements FigurePainter {
	private static final PaletteData RGB_PALETTE = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF);

	public void paint(Display display, GC gc, int[] pixels, int clipX, int clipY,
			int clipWidth, int clipHeight, int x, int y,
			int width, int height) {
		ImageData imageData = new ImageData(clipWidth, clipHeight, 32, RGB_PALETTE);
		imageData.setPixels(0, 0, pixels.length, pixels, 0);
		Image image = new Image(display, imageData);
		
		try {
			gc.drawImage(image, 0, 0, clipWidth, clipHeight, x, y, width, height);
		} finally {
			// Disposing in finally releases the native image even when drawing throws.
			image.dispose();
		}
	}

}
