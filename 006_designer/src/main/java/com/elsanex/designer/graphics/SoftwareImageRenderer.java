package com.elsanex.designer.graphics;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.widgets.Display;

/** An image renderer that writes through to a GC */
public final class SoftwareImageRenderer implements ImageRenderer {
	
	/** Standard RGB palette data used to avoid initialization each time */
	private static final PaletteData rgbPalette = new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF);
		
	/** An image renderer that writes through to a GC */
	public final void render(Display display, GC gc, 
					         int[] pixels,
					         int srcX, int srcY, int srcWidth, int srcHeight,
					         int destX, int destY, int destWidth, int destHeight) {
		// A 32-bit depth with this palette reads each int as 0xRRGGBB. The pixels array must hold
		// srcWidth * srcHeight entries.
		ImageData data = new ImageData(srcWidth, srcHeight, 32, rgbPalette);
		data.setPixels(0, 0, pixels.length, pixels, 0);
		// The image owns native resources, so the finally block releases it even if drawing
		// throws.
		Image image = new Image(display, data);
		try {
			// The source offset is always 0,0, because the image holds only the source region.
			gc.drawImage(image, 0, 0, srcWidth, srcHeight, destX, destY, destWidth, destHeight);
		}
		finally {
			image.dispose();
		}		
	}
}
