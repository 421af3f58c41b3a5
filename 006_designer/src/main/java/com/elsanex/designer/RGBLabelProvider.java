/*
 * Labels RGB values for viewers: the text is "(r,g,b)" and the image is a 16x16 colour swatch.
 * Only one image is held at a time, and each getImage call disposes the previous one. A returned
 * image therefore stays usable only until the next getImage or dispose call. A null element gives
 * empty text and no image.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * Display a colour.
 */
public final class RGBLabelProvider extends LabelProvider
{
    private Image image;

    public final void dispose()
    {
        if ((image != null) && !image.isDisposed())
        {
            image.dispose();
        }
        super.dispose();
    }

    public final Image getImage(Object element)
    {
        RGB rgb = (RGB) element;

        if (image != null)
        {
            // The old swatch is disposed first, so at most one SWT image is alive per provider.
            image.dispose();
            image = null;
        }
        if (rgb != null)
        {
            ImageData imageData = createSwatchImageData(rgb);
            image = new Image(Display.getCurrent(), imageData, imageData.getTransparencyMask());
        }
        return image;
    }

    public final String getText(Object element)
    {
        RGB rgb = (RGB) element;

        return (rgb == null) ? "" : ("(" + rgb.red + "," + rgb.green + "," + rgb.blue + ")");
    }

    private static ImageData createSwatchImageData(RGB color)
    {
        RGB rgb;
        PaletteData palette;
        ImageData imageData;
        int x;
        int y;

        rgb = new RGB(0, 0, 0);
        // Palette index 0 is the transparent pixel, index 1 is the black border and index 2 is the
        // swatch colour.
        palette = new PaletteData(new RGB[]{rgb, rgb, color});
        imageData = new ImageData(16, 16, 4, palette);
        // New pixels start at index 0, so everything outside the drawn square is transparent.
        imageData.transparentPixel = 0;

        for (y = 0; y < 10; ++y)
        {
            for (x = 0; x < 10; ++x)
            {
                if ((x == 0) || (y == 0) || (x == 9) || (y == 9))
                {
                    // The 10x10 square covers pixels 6 to 15 across and 4 to 13 down. Its outer
                    // ring uses the border index.
                    imageData.setPixel(6 + x, 4 + y, 1);
                }
                else
                {
                    imageData.setPixel(6 + x, 4 + y, 2);
                }
            }
        }

		return imageData;
    }
}
