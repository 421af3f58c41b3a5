/*
 * Adapts the draw2d Graphics interface onto a Java2D Graphics2D, such as the one
 * CanvasGraphicsSource creates over an off screen image. Color, line style, line width and XOR
 * setters only record into requestedState. The shape drawing and filling methods then call
 * applyStrokeState or applyFillState, which push those values to AWT when they differ from
 * appliedState, because AWT has one current color for lines and fills. Clip, translation and scale
 * go to AWT at once and are also recorded, so pushState, popState and restoreState can reapply a
 * saved StyleAttributes by setting its values and translating and scaling by the difference. Text,
 * font and gradient calls throw UnsupportedOperationException.
 */
package com.elsanex.designer.graphics;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.FontMetrics;

public final class ScaledGraphics extends org.eclipse.draw2d.Graphics
{
	// ------------------------------------------------------------------------
	// Dash patterns.
	// ------------------------------------------------------------------------

	private static float dashPattern[] = {5f, 3f};

	/**
	 * Alternating dash and gap lengths, indexed by line style minus two in applyStrokeState; a
	 * style of 3 selects index 1, giving 3-unit dashes separated by 3-unit gaps.
	 */
	private static float dashPatterns[][] =
	{
		{5f, 3f}, {3f, 3f}, {9f, 6f, 3f, 6f}, {5f, 3f, 1f, 3f, 1f}
	};

	// ------------------------------------------------------------------------
	// Temporary workspace.
	// ------------------------------------------------------------------------

	private static Rectangle clipScratch = new Rectangle();

	// ------------------------------------------------------------------------
	// Graphics state.
	// ------------------------------------------------------------------------

	private final StyleAttributes appliedState = new StyleAttributes();
	/**
	 * Setters write to requestedState and getters read it, while appliedState mirrors what has
	 * actually been set on awtGraphics, so the apply methods can skip redundant AWT calls.
	 */
	private final StyleAttributes requestedState = new StyleAttributes();

	// ------------------------------------------------------------------------
	// State stack.
	// ------------------------------------------------------------------------

	private List stateStack = new ArrayList();
	/**
	 * Number of live pushes; list entries at or above this index are kept after popState so later
	 * pushes can overwrite them instead of cloning.
	 */
	private int stackDepth = 0;

	// ------------------------------------------------------------------------
	// Graphics context.
	// ------------------------------------------------------------------------

	private Graphics2D awtGraphics;

	/**
	 * SWT color built from the AWT starting color, used to seed both line and fill colors and
	 * released in dispose.
	 */
	private org.eclipse.swt.graphics.Color ownedColor;

	/**
	 * Creates a scaled graphics context.
	 *
	 * @param   graphics  the graphics context to wrap
	 */
	public ScaledGraphics(Graphics2D graphics)
	{
		awtGraphics = graphics;

		// Set up rendering hints.

		awtGraphics.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);

		// Antialiasing and fractional metrics apply to everything drawn through this wrapper,
		// since the hints are set once here and this class never changes them.
		awtGraphics.setRenderingHint(
			RenderingHints.KEY_FRACTIONALMETRICS,
			RenderingHints.VALUE_FRACTIONALMETRICS_ON);

		// Set initial graphics state.

		ownedColor = toSwtColor(awtGraphics.getColor());

		// Both states start identical, so the first draw makes no AWT color change and keeps
		// whatever color the wrapped context already had.
		requestedState.lineColor = appliedState.lineColor = ownedColor;
		requestedState.fillColor = appliedState.fillColor = ownedColor;

		requestedState.awtFillColor = appliedState.awtFillColor = awtGraphics.getColor();
		requestedState.awtLineColor = appliedState.awtLineColor = awtGraphics.getColor();

		// Width 1 with a solid style matches the default Java2D stroke, so no stroke is set until
		// a setter requests something different.
		requestedState.strokeWidth = appliedState.strokeWidth = 1;
		requestedState.fillPattern = appliedState.fillPattern = LINE_SOLID;

		// getClipBounds returns null when the context has no clip; the state then records an
		// unbounded area starting at the origin.
		Rectangle clip = awtGraphics.getClipBounds();
		if (clip != null)
		{
			requestedState.x = appliedState.x = clip.x;
			requestedState.y = appliedState.y = clip.y;
			requestedState.width = appliedState.width = clip.width;
			requestedState.height = appliedState.height = clip.height;
		}
		else
		{
			requestedState.x = appliedState.x = 0;
			requestedState.y = appliedState.y = 0;
			requestedState.width = appliedState.width = Integer.MAX_VALUE;
			requestedState.height = appliedState.height = Integer.MAX_VALUE;
		}

		requestedState.transparent = appliedState.transparent = false;
		// opacity holds the accumulated scale factor used by scale and applyState; 1.0 means no
		// scaling so far.
		requestedState.opacity = appliedState.opacity = 1.0;
	}

	/**
	 * Applies fill state to the graphics context if required.
	 */
	private void applyFillState()
	{
		// Set fill color.

		if (!appliedState.fillColor.equals(requestedState.fillColor))
		{
			// AWT keeps one current color for lines and fills, so after setting it both applied
			// fields record it; a following stroke with a different line color then sees the
			// mismatch and resets it.
			appliedState.lineColor = requestedState.fillColor;
			appliedState.fillColor = requestedState.fillColor;

			awtGraphics.setColor(requestedState.awtFillColor);
		}

		// Set XOR mode.

		appliedState.transparent = requestedState.transparent;

		// XOR or paint mode is reasserted on every fill whether or not it changed, with the fill
		// color as the XOR alternation color.
		if (appliedState.transparent)
		{
			awtGraphics.setXORMode(requestedState.awtFillColor);
		}
		else
		{
			awtGraphics.setPaintMode();
		}
	}

	/**
	 * Converts an SWT color to an AWT color.
	 */
	private static java.awt.Color toAwtColor(org.eclipse.swt.graphics.Color color)
	{
		// Only red, green and blue are copied, so the resulting AWT color is fully opaque.
		return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Converts an AWT color to an SWT color.
	 */
	private static org.eclipse.swt.graphics.Color toSwtColor(java.awt.Color color)
	{
		// The returned SWT color is a new resource that needs disposing; the constructor keeps it
		// in ownedColor for that.
		return new org.eclipse.swt.graphics.Color(null, color.getRed(), color.getGreen(), color.getBlue());
	}

	/**
	 * Applies stroke state to the graphics context if required.
	 */
	private void applyStrokeState()
	{
		// Set line color.

		if (!appliedState.lineColor.equals(requestedState.lineColor))
		{
			appliedState.lineColor = requestedState.lineColor;
			appliedState.fillColor = requestedState.lineColor;

			awtGraphics.setColor(requestedState.awtLineColor);
		}

		// Set XOR mode.

		appliedState.transparent = requestedState.transparent;

		if (appliedState.transparent)
		{
			// Strokes also use the fill color as the XOR alternation color.
			awtGraphics.setXORMode(requestedState.awtFillColor);
		}
		else
		{
			awtGraphics.setPaintMode();
		}

		// Set stroke.

		if ((appliedState.fillPattern != requestedState.fillPattern) ||
			(appliedState.strokeWidth != requestedState.strokeWidth))
		{
			// The stroke is rebuilt only when style or width changed since it was last applied,
			// since each rebuild allocates a new BasicStroke.
			appliedState.fillPattern = requestedState.fillPattern;
			appliedState.strokeWidth = requestedState.strokeWidth;

			if (requestedState.fillPattern == LINE_SOLID)
			{
				// Solid lines use BasicStroke's default caps and joins.
				awtGraphics.setStroke(new BasicStroke(requestedState.strokeWidth));
			}
			else
			{
				// Dashed lines use butt caps and bevel joins; the miter limit of 0 is accepted
				// because the join is not JOIN_MITER, for which BasicStroke rejects limits below
				// 1. A style of 2 picks dashPatterns[0], a 5-unit dash and a 3-unit gap.
				awtGraphics.setStroke(new BasicStroke(
					requestedState.strokeWidth,
					BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_BEVEL,
					0f,
					dashPatterns[requestedState.fillPattern - 2],
					0f));
			}
		}
	}

	public final void clipRect(org.eclipse.draw2d.geometry.Rectangle r)
	{
		// Intersects the AWT clip without touching requestedState; getClip, which pushState calls
		// first, copies the narrowed clip back.
		awtGraphics.clipRect(r.x, r.y, r.width, r.height);
	}

	public final void dispose()
	{
		// Unwinding every push reapplies the state saved by the first push, restoring its
		// translation, scale and clip; the wrapped Graphics2D is not disposed here, and
		// CanvasGraphicsSource disposes its own in flushGraphics.
		while (stackDepth > 0)
		{
			popState();
		}

		if ((ownedColor != null) && !ownedColor.isDisposed())
		{
			ownedColor.dispose();
		}
	}

	/**
	 * s and e go straight to Graphics2D.drawArc as start angle and arc extent in degrees.
	 */
	public final void drawArc(int x, int y, int w, int h, int s, int e)
	{
		applyStrokeState();

		awtGraphics.drawArc(x, y, w, h, s, e);
	}

	/**
	 * Fill state is applied before stroke state so the foreground color is the one left in effect;
	 * the rectangle is one unit larger each way than drawRectangle draws, so w=10 becomes 11.
	 */
	public final void drawFocus(int x, int y, int w, int h)
	{
		applyFillState();
		applyStrokeState();

		awtGraphics.drawRect(x, y, w + 1, h + 1);
	}

	public final void drawImage(org.eclipse.swt.graphics.Image img, int x, int y)
	{
	}

	public final void drawImage(org.eclipse.swt.graphics.Image img,
		int sx, int sy, int sw, int sh, int dx, int dy, int dw, int dh)
	{
	}

	public final void drawLine(int x1, int y1, int x2, int y2)
	{
		applyStrokeState();

		awtGraphics.drawLine(x1, y1, x2, y2);
	}

	public final void drawOval(int x, int y, int w, int h)
	{
		applyStrokeState();

		awtGraphics.drawOval(x, y, w, h);
	}

	public final void drawPolygon(org.eclipse.draw2d.geometry.PointList points)
	{
		applyStrokeState();

		// Convert points to arrays of integers.

		int pixels[] = points.toIntArray();

		// toIntArray interleaves coordinates, so points (1,2),(3,4) give [1,2,3,4], split here
		// into x=[1,3] and y=[2,4]; each array has one slot per point.
		int x[] = new int[points.size()];
		int y[] = new int[points.size()];

		for (int i = 0, j = 0; i < pixels.length; i += 2, j += 1)
		{
			x[j] = pixels[i];
			y[j] = pixels[i + 1];
		}

		// drawPolygon closes the outline back to the first point.
		awtGraphics.drawPolygon(x, y, x.length);
	}

	public final void drawPolyline(org.eclipse.draw2d.geometry.PointList points)
	{
		applyStrokeState();

		// Convert points to arrays of integers.

		int pixels[] = points.toIntArray();

		int x[] = new int[points.size()];
		int y[] = new int[points.size()];

		for (int i = 0, j = 0; i < pixels.length; i += 2, j += 1)
		{
			x[j] = pixels[i];
			y[j] = pixels[i + 1];
		}

		awtGraphics.drawPolyline(x, y, x.length);

		// For single pixel lines, draw the last point explicitly.

		if ((getLineWidth() == 1) && (pixels.length >= 2))
		{
			// A zero-length line at the final vertex plots that single pixel; getLineWidth reads
			// the requested width, which applyStrokeState has just applied, and the length check
			// skips an empty point list.
			int lastX = pixels[pixels.length - 2];
			int lastY = pixels[pixels.length - 1];
			awtGraphics.drawLine(lastX, lastY, lastX, lastY);
		}
	}

	public final void drawRectangle(int x, int y, int w, int h)
	{
		applyStrokeState();

		awtGraphics.drawRect(x, y, w, h);
	}

	public final void drawRoundRectangle(org.eclipse.draw2d.geometry.Rectangle r, int arcWidth, int arcHeight)
	{
		applyStrokeState();

		awtGraphics.drawRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
	}

	/**
	 * This method, drawText, fillString, fillText, getFont, getFontMetrics and setFont all throw,
	 * so a figure that paints text fails on this context.
	 */
	public final void drawString(String s, int x, int y)
	{
		throw new UnsupportedOperationException();
	}

	public final void drawText(String s, int x, int y)
	{
		throw new UnsupportedOperationException();
	}

	public final void fillArc(int x, int y, int w, int h, int s, int e)
	{
		applyFillState();

		awtGraphics.fillArc(x, y, w, h, s, e);
	}

	public final void fillGradient(int x, int y, int w, int h, boolean v)
	{
		throw new UnsupportedOperationException();
	}

	public final void fillOval(int x, int y, int w, int h)
	{
		applyFillState();

		awtGraphics.fillOval(x, y, w, h);
	}

	public final void fillPolygon(org.eclipse.draw2d.geometry.PointList points)
	{
		applyFillState();

		// Convert points to arrays of integers.

		int pixels[] = points.toIntArray();

		int x[] = new int[points.size()];
		int y[] = new int[points.size()];

		for (int i = 0, j = 0; i < pixels.length; i += 2, j += 1)
		{
			x[j] = pixels[i];
			y[j] = pixels[i + 1];
		}

		awtGraphics.fillPolygon(x, y, x.length);
	}

	public final void fillRectangle(int x, int y, int w, int h)
	{
		applyFillState();

		awtGraphics.fillRect(x, y, w, h);
	}

	public final void fillRoundRectangle(org.eclipse.draw2d.geometry.Rectangle r, int arcWidth, int arcHeight)
	{
		applyFillState();

		awtGraphics.fillRoundRect(r.x, r.y, r.width, r.height, arcWidth, arcHeight);
	}

	public final void fillString(String s, int x, int y)
	{
		throw new UnsupportedOperationException();
	}

	public final void fillText(String s, int x, int y)
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the requested color, which reaches awtGraphics only at the next fill.
	 */
	public final org.eclipse.swt.graphics.Color getBackgroundColor()
	{
		return requestedState.fillColor;
	}

	public final org.eclipse.draw2d.geometry.Rectangle getClip(org.eclipse.draw2d.geometry.Rectangle r)
	{
		// A null AWT clip is reported as an unbounded rectangle at the origin.
		if (awtGraphics.getClip() == null)
		{
			clipScratch.setBounds(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
		}
		else
		{
			// getClipBounds gives the clip in current user space, so after a later translate or
			// scale the numbers differ from those passed to setClip.
			awtGraphics.getClipBounds(clipScratch);
		}

		// The result also goes into requestedState so a following pushState saves the clip AWT
		// actually holds, including any clipRect narrowing.
		r.x = requestedState.x = clipScratch.x;
		r.y = requestedState.y = clipScratch.y;
		r.width = requestedState.width = clipScratch.width;
		r.height = requestedState.height = clipScratch.height;

		return r;
	}

	public final org.eclipse.swt.graphics.Font getFont()
	{
		throw new UnsupportedOperationException();
	}

	public final FontMetrics getFontMetrics()
	{
		throw new UnsupportedOperationException();
	}

	public final org.eclipse.swt.graphics.Color getForegroundColor()
	{
		return requestedState.lineColor;
	}

	/**
	 * The line style is kept in the fillPattern field.
	 */
	public final int getLineStyle()
	{
		return requestedState.fillPattern;
	}

	public final int getLineWidth()
	{
		return requestedState.strokeWidth;
	}

	public final boolean getXORMode()
	{
		return requestedState.transparent;
	}

	/**
	 * Sets the standard graphics state for the context.
	 */
	private void resetState()
	{
		// Same initialization as the constructor, taken from the AWT context's current color and
		// clip.
		ownedColor = toSwtColor(awtGraphics.getColor());

		requestedState.lineColor = appliedState.lineColor = ownedColor;
		requestedState.fillColor = appliedState.fillColor = ownedColor;

		requestedState.awtFillColor = appliedState.awtFillColor = awtGraphics.getColor();
		requestedState.awtLineColor = appliedState.awtLineColor = awtGraphics.getColor();

		requestedState.strokeWidth = appliedState.strokeWidth = 1;
		requestedState.fillPattern = appliedState.fillPattern = LINE_SOLID;

		Rectangle clip = awtGraphics.getClipBounds();
		if (clip != null)
		{
			requestedState.x = appliedState.x = clip.x;
			requestedState.y = appliedState.y = clip.y;
			requestedState.width = appliedState.width = clip.width;
			requestedState.height = appliedState.height = clip.height;
		}
		else
		{
			requestedState.x = appliedState.x = 0;
			requestedState.y = appliedState.y = 0;
			requestedState.width = appliedState.width = Integer.MAX_VALUE;
			requestedState.height = appliedState.height = Integer.MAX_VALUE;
		}

		requestedState.transparent = appliedState.transparent = false;
		requestedState.opacity = appliedState.opacity = 1.0;
	}

	public final void popState()
	{
		// Must follow a matching pushState; the slot stays in stateStack for reuse, and its values
		// are reapplied through the public setters, translate and scale.
		stackDepth--;

		applyState((StyleAttributes)stateStack.get(stackDepth));
	}

	public final void pushState()
	{
		// Refreshes requestedState's clip fields from AWT first, since clipRect changes only the
		// AWT clip; draw2d's shared SINGLETON rectangle takes the unused return value.
		getClip(org.eclipse.draw2d.geometry.Rectangle.SINGLETON);

		try
		{
			// A slot left by an earlier pop is overwritten field by field, so any field added to
			// StyleAttributes must be copied here too or reused slots keep stale values; push,
			// pop, push writes slot 0 twice but clones once.
			if (stateStack.size() > stackDepth)
			{
				StyleAttributes current = (StyleAttributes)stateStack.get(stackDepth);

				current.fillColor = requestedState.fillColor;
				current.lineColor = requestedState.lineColor;
				current.awtFillColor = requestedState.awtFillColor;
				current.awtLineColor = requestedState.awtLineColor;
				current.fillPattern = requestedState.fillPattern;
				current.strokeWidth = requestedState.strokeWidth;
				current.alignment = requestedState.alignment;
				current.rotation = requestedState.rotation;
				current.x = requestedState.x;
				current.y = requestedState.y;
				current.width = requestedState.width;
				current.height = requestedState.height;
				current.transparent = requestedState.transparent;
				current.opacity = requestedState.opacity;
			}
			else
			{
				stateStack.add(requestedState.clone());
			}

			stackDepth++;
		}
		catch (CloneNotSupportedException e)
		{
			// A clone failure is rethrown unchecked carrying only its message.
			throw new RuntimeException(e.getMessage());
		}
	}

	public final void restoreState()
	{
		// Reapplies the top saved state without popping it, so the same state can be restored
		// repeatedly.
		applyState((StyleAttributes)stateStack.get(stackDepth - 1));
	}

	/**
	 * Applies the supplied graphics state to the context.
	 */
	private void applyState(StyleAttributes state)
	{
		// Apply state.

		setBackgroundColor(state.fillColor);
		setForegroundColor(state.lineColor);

		setLineStyle(state.fillPattern);
		setLineWidth(state.strokeWidth);

		setXORMode(state.transparent);

		// The saved clip is set as is, replacing the current AWT clip rather than intersecting it.
		applyClip(state.x, state.y, state.width, state.height);

		// Translate the origin by the offset (the offset is applied to
		// the requestedState explicitly by the translate() method call).

		int dx = state.alignment - requestedState.alignment;
		// alignment and rotation accumulate translate offsets, so the difference moves the origin
		// back; saved 10 and current 25 give dx = -15, which returns alignment to 10.
		int dy = state.rotation - requestedState.rotation;

		// translate updates requestedState itself; the scale that follows passes saved over
		// current factor, so saved 1.0 and current 2.0 give scale(0.5), bringing opacity back to
		// 1.0.
		translate(dx, dy);

		// Scale the drawing to the required scale.

		scale(state.opacity / requestedState.opacity);
	}

	/**
	 * The accumulated factor is stored in opacity, and a factor of 1 is skipped.
	 * Graphics2D.scale multiplies onto the current transform.
	 */
	public final void scale(double amount)
	{
		if (amount == 1.0)
		{
			return;
		}

		// Unlike colors and strokes, scaling reaches AWT immediately; scale(2) then scale(0.5)
		// with no translate in between leaves opacity at 1.0 and the transform as it was.
		requestedState.opacity *= amount;

		awtGraphics.scale(amount, amount);
	}

	public final void setBackgroundColor(org.eclipse.swt.graphics.Color c1)
	{
		// Only the request is recorded; the AWT color is converted now but set on awtGraphics at
		// the next fill through applyFillState.
		if (requestedState.fillColor.equals(c1))
		{
			return;
		}

		requestedState.fillColor = c1;
		requestedState.awtFillColor = toAwtColor(c1);
	}

	public final void setClip(org.eclipse.draw2d.geometry.Rectangle r)
	{
		// Replaces the AWT clip, whereas clipRect intersects with it.
		applyClip(r.x, r.y, r.width, r.height);
	}

	private void applyClip(int x, int y, int w, int h)
	{
		// Recording the clip lets pushState save it and applyState restore it.
		requestedState.x = x;
		requestedState.y = y;
		requestedState.width = w;
		requestedState.height = h;

		awtGraphics.setClip(x, y, w, h);
	}

	public final void setFont(org.eclipse.swt.graphics.Font f)
	{
		throw new UnsupportedOperationException();
	}

	public final void setForegroundColor(org.eclipse.swt.graphics.Color c1)
	{
		// As with setBackgroundColor, the line color reaches AWT only at the next stroke through
		// applyStrokeState.
		if (requestedState.lineColor.equals(c1))
		{
			return;
		}

		requestedState.lineColor = c1;
		requestedState.awtLineColor = toAwtColor(c1);
	}

	public final void setLineStyle(int s)
	{
		if (requestedState.fillPattern == s)
		{
			return;
		}

		// The new style takes effect when applyStrokeState next rebuilds the stroke.
		requestedState.fillPattern = s;
	}

	public final void setLineWidth(int w)
	{
		// Treat a line width of 0 as 1.

		if (w == 0)
		{
			w = 1;
		}

		// Only perform update if there is a change.

		if (requestedState.strokeWidth == w)
		{
			return;
		}

		// Stored only; applyStrokeState builds a stroke of this width at the next line drawing.
		requestedState.strokeWidth = w;
	}

	public final void setXORMode(boolean e)
	{
		// Only perform update if there is a change.

		if (requestedState.transparent == e)
		{
			return;
		}

		// Takes effect at the next draw or fill, which reasserts XOR or paint mode.
		requestedState.transparent = e;
	}

	public final void translate(int dx, int dy)
	{
		// Update the alignment and rotation values.

		requestedState.alignment += dx;
		// Unlike colors, the translation reaches AWT at once; the running totals let applyState
		// undo it by difference.
		requestedState.rotation += dy;

		// Apply translation.

		awtGraphics.translate(dx, dy);
	}

	/**
	 * Returns the wrapped AWT graphics context.
	 */
	public final Graphics2D getAwtGraphics()
	{
		// Drawing or setting colors directly on this context bypasses appliedState, so the apply
		// methods may then skip a color change they would otherwise make.
		return awtGraphics;
	}
}
