/*
 * Draws a 16×16 colour swatch for an RGB value and formats the value as text, for use in JFace
 * viewers. getImage builds the swatch pixels with createColorImage, turns them into an SWT image,
 * and keeps it in the image field. Each call to getImage disposes the image from the previous
 * call. Only the latest image stays valid until dispose.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Label provider for colors.  Shows a small swatch of the color as image and its RGB values as text; a
 * <code>null</code> color gives no image and empty text.
 */
public class ColorLabelProvider extends LabelProvider
{
	/**
	 * Holds the image from the most recent getImage call. It is released on the next call or on
	 * dispose.
	 */
	private Image image;

	public void dispose()
	{
		// The image may already have been disposed elsewhere, so it is checked first to avoid
		// disposing it twice.
		if (image != null && !image.isDisposed()) image.dispose();
		super.dispose();
	}

	public Image getImage(Object element)
	{
		RGB rgb = (RGB) element;
		// Any earlier swatch is disposed here, so an image returned by a previous call can no
		// longer be drawn once a new one is requested.
		if (image != null)
		{
			image.dispose();
			image = null;
		}
		if (rgb != null)
		{
			ImageData data = createColorImage(rgb);
			ImageData mask = data.getTransparencyMask();
			// Display.getCurrent() is used, so this must run on the UI thread. The mask makes
			// every palette-0 pixel see-through.
			image = new org.eclipse.swt.graphics.Image(Display.getCurrent(), data, mask);
		}
		return image;
	}

	public String getText(Object element)
	{
		RGB rgb = (RGB) element;
		// Gives, for example, "(255,0,0)" for pure red. Any element that is not an RGB fails with
		// a ClassCastException at the cast above.
		if (rgb == null) return "";
		else return new StringBuffer().append("(").append(rgb.red).append(",").append(rgb.green).append(",").append(rgb.blue).append(")").toString();
	}

	private ImageData createColorImage(RGB rgb)
	{
		int height = 10;
		int width = 10;
		int indent = 6;
		
		int itemHeight = 16;
		
		if (height > itemHeight) height = itemHeight;
		
		int imageX = indent;
		// With these values the image is 16 wide (6 + 10) and 16 high. The swatch starts at y =
		// (16 - 10) / 2 + 1 = 4, so it covers x 6..15 and y 4..13.
		int imageY = (itemHeight - height) / 2 + 1;
		int imageWidth = indent + width;
		int imageHeight = (itemHeight);
		
		RGB shadow = new RGB(0x0, 0x00, 0x00);
		RGB transparent = new RGB(0x0, 0x0, 0x0);
		// The palette index is the pixel value: 0 is transparent, 1 is the black border and 2 is
		// the requested colour. Index 0 being transparent is why every pixel outside the swatch
		// stays invisible.
		PaletteData palette = new PaletteData(new RGB[]{ transparent, shadow, rgb });

		ImageData data = new ImageData(imageWidth, imageHeight, 4, palette);
		data.transparentPixel = 0;
		
		// Draw color				
		int maxY = height - 1;
		int maxX = width - 1;
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				// Pixels on the outer row or column of the 10×10 square get the border index.
				// Inner pixels get the fill colour.
				if (x == 0 || y == 0 || x == maxX || y == maxY)
				{
					data.setPixel(x+imageX, y+imageY, 1);
				}
				else {
					data.setPixel(x+imageX, y+imageY, 2);
				}
			}
		}

		return data;
	}
}
