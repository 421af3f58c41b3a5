package com.elsanex.designer.graphics;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.GraphicsSource;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Creates off screen AWT canvases to use as a backing for the draw2d layer.
 */
public final class CanvasGraphicsSource
	implements GraphicsSource
{
	/**
	 * These fields are set by each getGraphics call and consumed by the flushGraphics that
	 * follows, so only one paint may be open at a time.
	 */
	private BufferedImage image;
	private Graphics2D imageGraphics;

	private Control control;
	private GC gc;

	private Rectangle bounds;

	/**
	 * Blits the data to an SWT control.
	 */
	private ImageRenderer blitter;

	/**
	 * Creates a graphics source for the supplied control.
	 */
	public CanvasGraphicsSource(Control control)
	{
		blitter = ImageRendererFactory.getRenderer();

		this.control = control;
	}

	/**
	 * Creates a graphics source for the supplied graphics context.
	 */
	public CanvasGraphicsSource(GC gc)
	{
		blitter = ImageRendererFactory.getRenderer();

		this.gc = gc;
	}

	public final Graphics getGraphics(Rectangle r)
	{
		// Create working image.

		if (!(((control != null) && !control.isDisposed()) || (gc != null)))
		{
			return null;
		}

		// Set initial bounds.

		if (control != null)
		{
			Point size = control.getSize();

			bounds = new Rectangle(0, 0, size.x, size.y);
		}
		else
		{
			org.eclipse.swt.graphics.Rectangle clip = gc.getClipping();

			bounds = new Rectangle(clip.x, clip.y, clip.width, clip.height);
		}

		// Intersect with requested rectangle.

		bounds.intersect(r);

		if (bounds.isEmpty())
		{
			return null;
		}

		// Create bitmap.

		image = new BufferedImage(bounds.width, bounds.height, BufferedImage.TYPE_INT_ARGB);
		imageGraphics = image.createGraphics();

		// Wrap in draw2d graphics.

		org.eclipse.draw2d.Graphics graphics = new ScaledGraphics(imageGraphics);

		if (control != null)
		{
			// A GC created for a control is disposed in flushGraphics. A GC passed to the
			// constructor is left open.
			gc = new GC(control);
		}

		graphics.setBackgroundColor(gc.getBackground());
		graphics.setForegroundColor(gc.getForeground());
		graphics.setLineStyle(gc.getLineStyle());
		graphics.setLineWidth(gc.getLineWidth());
		graphics.setXORMode(gc.getXORMode());

		// Clip to the requested update rectangle.

		graphics.translate(bounds.getLocation().negate());
		graphics.setClip(r);
		// Clipping to r and then to bounds leaves only their intersection.
		graphics.clipRect(bounds.getCopy());

		return graphics;
	}

	public final void flushGraphics(Rectangle r)
	{
		if (bounds.isEmpty())
		{
			return;
		}

		// Copy the image to the control.

		int rgb[] = ((DataBufferInt)image.getData().getDataBuffer()).getData();

		blitter.render(
			currentDisplay(),
			gc,
			rgb,
			0, 0,
			bounds.width, bounds.height,
			bounds.x, bounds.y,
			bounds.width, bounds.height);

		// Dispose of the graphics contexts.

		if (control != null)
		{
			gc.dispose();
		}

		imageGraphics.dispose();
	}

	/**
	 * Returns the current display that should be used.
	 */
	private Display currentDisplay()
	{
		if (control != null)
		{
			return control.getDisplay();
		}

		// Falls back to the default display when not on a UI thread.
		Display display = Display.getCurrent();
		if (display == null)
		{
			display = Display.getDefault();
		}

		return display;
	}
}
