/*
 * Paints Draw2D figures into an offscreen ARGB image through a Java2DGraphics wrapper, then passes
 * the image's pixels to a FigurePainter that draws them onto an SWT GC. The target is either a
 * Control, for which a fresh GC is created in each getGraphics call and disposed in flushGraphics,
 * or a caller-supplied GC, which is never disposed here. getGraphics must run before
 * flushGraphics, because it sets the image, the GC and the clip bounds that flushGraphics reads.
 */
package com.elsanex.designer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferInt;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GraphicsSource;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class ControlGraphicsSource implements GraphicsSource
{
	/**
	 * Offscreen buffer sized to the clip bounds of the current paint; replaced on every
	 * getGraphics call.
	 */
	private BufferedImage image;
	private Graphics2D imageGraphics;
	private Control control;
	private GC gc;
	/**
	 * Area being painted, in target coordinates: the control's size or the GC clipping,
	 * intersected with the requested clip.
	 */
	private Rectangle clipBounds;
	private FigurePainter renderer = ImageRendererFactory.createRenderer();

	public ControlGraphicsSource(Control control)
	{
		this.control = control;
	}
	
	public ControlGraphicsSource(GC gc)
	{
		this.gc = gc;
	}
	
	/**
	 * @see org.eclipse.draw2d.GraphicsSource#getGraphics(Rectangle)
	 */
	public Graphics getGraphics(Rectangle clip)
	{
		// With no usable target there is nothing to paint on.
		if ((control == null || control.isDisposed()) && (gc == null))
		{
			return null;
		}

		if (control != null)
		{
			Point controlSize = control.getSize();
			clipBounds = new Rectangle(0,0,controlSize.x,controlSize.y);
		}
		else
		{
			org.eclipse.swt.graphics.Rectangle clippingRect = gc.getClipping();
			clipBounds = new Rectangle(clippingRect.x,clippingRect.y,clippingRect.width,clippingRect.height);
		}
		// Example: a 200x100 control with clip (150,50,100,100) gives clipBounds (150,50,50,50)
		// and a 50x50 image.
		clipBounds.intersect(clip);
		if (clipBounds.isEmpty())
		{
			return null;
		}
		
		image = new BufferedImage(clipBounds.width,clipBounds.height,BufferedImage.TYPE_INT_ARGB);
		imageGraphics = image.createGraphics();

		Graphics graphics = new Java2DGraphics(imageGraphics);

		if (control != null)
		{
			gc = new GC(control);	// a fresh GC for the control
		}
		
		graphics.setBackgroundColor(gc.getBackground());
		graphics.setForegroundColor(gc.getForeground());
		graphics.setLineStyle(gc.getLineStyle());
		graphics.setLineWidth(gc.getLineWidth());
		graphics.setXORMode(gc.getXORMode());
		// Shifts drawing so the clip's top-left corner lands on image pixel 0,0; in the example
		// above, (150,50) becomes (0,0).
		graphics.translate(clipBounds.getLocation().negate());
		graphics.setClip(clip);
	
		// Narrows the requested clip to the intersection, so nothing is drawn outside the image.
		graphics.clipRect(clipBounds.getCopy());

		return graphics;
	}
	
	/**
	 * @see org.eclipse.draw2d.GraphicsSource#flushGraphics(Rectangle)
	 */
	public void flushGraphics(Rectangle rect)
	{
		if (clipBounds.isEmpty())
		{
			return;
		}

		DataBuffer dataBuffer = image.getData().getDataBuffer();
		int[] pixelData = ((DataBufferInt)dataBuffer).getData();
		
		// Copies the whole image, starting at source offset 0,0, to the same-sized area at the
		// clip's position on the GC.
		renderer.paint(getDisplay(),gc,pixelData,0,0,clipBounds.width,clipBounds.height,clipBounds.x,clipBounds.y,clipBounds.width,clipBounds.height);

		if (control != null)
			gc.dispose();
		imageGraphics.dispose();
	}

	private Display getDisplay()
	{
		// A control-backed source uses the control's display; otherwise the current thread's
		// display is used, falling back to the default display.
		if (control != null)
			return control.getDisplay();
		
		Display current = Display.getCurrent();
		if (current == null)
			current = Display.getDefault();
		
		return current;
	}
}
