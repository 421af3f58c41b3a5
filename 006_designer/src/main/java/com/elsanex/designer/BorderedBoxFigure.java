/*
 * Paints a chart element's box in the designer: an optional background fill, a shared pattern
 * image clipped to the area inside the padding, and up to four border lines. updateStyle must run
 * before painting, since it reads the element's line box into per-side strokes, colors and padding
 * fields and paintContent draws from those fields alone. Missing padding counts as 0, and a side
 * with no line color takes the element's forecolor.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A figure which draws the border and paints a graphics image in the inner area of the box,
 * taking into account any margin.
 */
public final class BorderedBoxFigure extends PenUtil
{
	/**
	 * Static, so every figure draws the same image.
	 */
	private static java.awt.Image patternImage=DesignerImages.chartImage;

	private int paddingLeft, paddingTop, imageWidth, imageHeight;
	/**
	 * Size of the area inside the padding, clamped to at least 0, used as the clip for the pattern
	 * image.
	 */
	private int innerWidth, innerHeight;
	
	/**
	 * True only when the element had a line box at the last updateStyle; the strokes and colors
	 * are null otherwise.
	 */
	private boolean hasBorder;
	private java.awt.Stroke topStroke = null;
	private java.awt.Stroke leftStroke = null;
	private java.awt.Stroke bottomStroke = null;
	private java.awt.Stroke rightStroke = null;
	private java.awt.Color topColor = null;
	private java.awt.Color leftColor = null;
	private java.awt.Color bottomColor = null;
	private java.awt.Color rightColor = null;
	
	public BorderedBoxFigure()
	{
	}

	protected final void paintContent(java.awt.Graphics2D graphics)
	{
		Rectangle bounds = getBounds();

		// paint the background first
		if (mode == JRElement.MODE_OPAQUE)
		{
			// The current color is saved and restored so the fill color does not carry into later
			// drawing.
			java.awt.Color tempColor = graphics.getColor();
			graphics.setColor(fillColor);
			graphics.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
			graphics.setColor(tempColor);
		}

		if (patternImage != null)
		{
			// clip to the inner area so that the pattern image stays inside the padding
			java.awt.Rectangle clip = graphics.getClipBounds();
			graphics.clipRect(bounds.x + paddingLeft, bounds.y + paddingTop, innerWidth, innerHeight);
			// The image is drawn 2 pixels in from the padding corner at its own size; whatever
			// passes the inner area is cut by the clip.
			graphics.drawImage(patternImage, bounds.x + paddingLeft + 2, bounds.y + paddingTop + 2, imageWidth, imageHeight, null);
			// Restores the earlier clip so the borders drawn next are not cut to the inner area.
			graphics.setClip(clip.x, clip.y, clip.width, clip.height);
		}
		
		java.awt.Stroke oldStroke = graphics.getStroke();
		if (hasBorder)
		{
			if (topStroke != null)
			{
				graphics.setStroke(topStroke);
				graphics.setColor(topColor);
				// When isThin holds the line runs to the full right edge, otherwise it stops one
				// pixel short, e.g. at x 10 and width 50 it ends at 60 or 59.
				if (isThin(topStroke))
				{
					graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
				}
				else
				{
					graphics.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
				}
			}
			if (leftStroke != null)
			{
				graphics.setStroke(leftStroke);
				graphics.setColor(leftColor);
				if (isThin(leftStroke))
				{
					graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
				}
				else
				{
					graphics.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height - 1);
				}
			}
			if (bottomStroke != null)
			{
				graphics.setStroke(bottomStroke);
				graphics.setColor(bottomColor);
				if (isThin(bottomStroke))
				{
					// The bottom line sits at height - 1 so it lies inside the bounds; the right
					// line uses width - 1 the same way.
					graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
				}
				else
				{
					graphics.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
				}
			}
			if (rightStroke != null)
			{
				graphics.setStroke(rightStroke);
				graphics.setColor(rightColor);
				if (isThin(rightStroke))
				{
					graphics.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height);
				}
				else
				{
					graphics.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
				}
			}
		}
		if (oldStroke != null)
		{
			graphics.setStroke(oldStroke);
		}
	}

	public final void updateStyle(ReportDesign design, ElementPart element)
	{
		// The element must be a ChartElement; any other type fails at this cast.
		ChartElement chart = (ChartElement) element;
		JRLineBox box;
		int pt = 0;
		int pl = 0;
		int pb = 0;
		int pr = 0;
		if ((box = chart.getLineBox()) != null)
		{
			pt = box.getTopPadding() == null ? 0 : box.getTopPadding().intValue();
			pl = box.getLeftPadding() == null ? 0 : box.getLeftPadding().intValue();
			pb = box.getBottomPadding() == null ? 0 : box.getBottomPadding().intValue();
			pr = box.getRightPadding() == null ? 0 : box.getRightPadding().intValue();

			topStroke = createThinStroke(box.getTopPen());
			leftStroke = createThinStroke(box.getLeftPen());
			bottomStroke = createThinStroke(box.getBottomPen());
			rightStroke = createThinStroke(box.getRightPen());
				
			topColor = box.getTopPen().getLineColor();
			if (topColor == null) 
			{
				// A side with no line color falls back to the element's forecolor.
				topColor = element.getElementForecolor();
			}
			leftColor = box.getLeftPen().getLineColor();
			if (leftColor == null) 
			{
				leftColor = element.getElementForecolor();
			}
			bottomColor = box.getBottomPen().getLineColor();
			if (bottomColor == null) 
			{
				bottomColor = element.getElementForecolor();
			}
			rightColor = box.getRightPen().getLineColor();
			if (rightColor == null) 
			{
				rightColor = element.getElementForecolor();
			}
			hasBorder = true;
		}
		else
		{
			topStroke = null;
			leftStroke = null;
			bottomStroke = null;
			rightStroke = null;
				
			topColor = null;
			leftColor = null;
			bottomColor = null;
			rightColor = null;
			hasBorder = false;
		}

		// Example: width 100 with left padding 10 and right padding 5 gives 85; width 10 with
		// paddings 8 and 5 gives -3, clamped to 0.
		innerWidth = chart.getElementWidth() - pl - pr;
		innerWidth = innerWidth < 0 ? 0 : innerWidth;
		innerHeight = chart.getElementHeight() - pt - pb;
		innerHeight = innerHeight < 0 ? 0 : innerHeight;

		// The image's own size, so the pattern is drawn unscaled.
		int imageWidth = patternImage.getWidth(null);
		int imageHeight = patternImage.getHeight(null);
		
		paddingLeft = pl;
		paddingTop = pt;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;

		// PenUtil's updateStyle runs last, after the box fields are set.
		super.updateStyle(design, element);
	}
}
