/*
 * Paints a rectangle showing an icon at its top left, with the expression text wrapped to its
 * right and clipped to the figure's bounds. The background is filled first when the inherited mode
 * is opaque, and a one-pixel border is drawn last. The text goes line by line: each
 * newline-separated token is broken into layouts that fit the available width, and layouts are
 * drawn until the next one would pass the bottom. updateStyle supplies the text from the subreport
 * element's expression before painting.
 */
package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.StringTokenizer;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.draw2d.geometry.Rectangle;

public final class WrappedTextFigure extends PenUtil {

	private static Image icon = DesignerImages.subreportImage;
	/** My border-pattern */
	private Stroke borderStroke = new BasicStroke(1);
	/** To hold the actual text to be rendered. */
	private String expressionText;

	public WrappedTextFigure() {
		super();
	}

	@Override
	protected final void paintContent(Graphics2D g) {

		// compute the bounds
		Rectangle r = getBounds();

		// Only opaque elements get a background; the previous graphics color is restored
		// afterwards.
		if (mode == JRElement.MODE_OPAQUE) {
			Color old = g.getColor();
			g.setColor(fillColor);
			g.fillRect(r.x, r.y, r.width, r.height);
			g.setColor(old);
		}
		java.awt.Rectangle clip = g.getClipBounds();
		// Narrows the clip to the figure so the icon and text cannot paint outside it; the saved
		// clip is reset below.
		g.clipRect(r.x, r.y, r.width, r.height);
		g.drawImage(icon, r.x + 2, r.y + 2, icon.getWidth(null),
				icon.getHeight(null), null);
		if (expressionText != null) {
			// The text starts five pixels past the icon's width; a figure no wider than that gets
			// the icon only.
			int iconRoom = icon.getWidth(null) + 5;
			// Draw the text on the right of the icon
			String text = expressionText;
			AttributedString as;
			float availableWidth = r.width - iconRoom;
			if (availableWidth > 0) {
				float top = 0;
				int height = r.height;
				FontRenderContext frc = g.getFontRenderContext();
				int start = 0;
				boolean gotHeight = false;
				boolean doneFullRendition = false;
				as = new AttributedString(text);
				AttributedCharacterIterator paragraph = as.getIterator();
				// Get line-breaks separately, returning the delimiters as tokens
				StringTokenizer st = new StringTokenizer(text, "\n", true);
				// With delimiters returned as tokens, each "\n" advances start by one, so start
				// and prevStart stay aligned with character offsets in the full paragraph. For
				// "ab\ncd" the ranges are 0-2, 2-3 and 3-5.
				int prevStart = start;
				String line;
				// Get desired height
				while (st.hasMoreTokens() && !gotHeight) {
					line = st.nextToken();
					prevStart = start;
					start += line.length();
					if (!"\n".equals(line)) {
						AttributedString as2 = new AttributedString(paragraph,
								prevStart, start);
						AttributedCharacterIterator isubString = as2.getIterator();
						LineBreakMeasurer lbm = new LineBreakMeasurer(isubString,
								frc);
						// The measurer's position is compared with the token's length, so it walks
						// only that token's characters.
						while (lbm.getPosition() < line.length() && !gotHeight) {
							TextLayout layout = lbm.nextLayout(availableWidth);
							float nextTop = top + (layout.getLeading()
									+ layout.getAscent());
							// A layout fits when its baseline (top plus leading plus ascent) plus
							// its descent is no lower than the figure's height. With leading 2,
							// ascent 10, descent 3 and height 30, two lines fit (bottoms at 15 and
							// 30) and the third (bottom 45) does not.
							if (nextTop + layout.getDescent() <= height) {
								top = nextTop + layout.getDescent();
							} else {
								// return to old position
								top = nextTop - (layout.getLeading()
										+ layout.getAscent());
								gotHeight = true;
							}
						}
					}
				}// Token loop
				// Offsets and the vertical position are reset so the drawing pass starts again
				// from the first character.
				start = 0;
				top = 0;
				doneFullRendition = false;
				st = new StringTokenizer(text, "\n", true);
				while (st.hasMoreTokens() && !doneFullRendition) {
					line = st.nextToken();
					prevStart = start;
					start += line.length();
					if (!"\n".equals(line)) {
						AttributedString as2 = new AttributedString(paragraph,
								prevStart, start);
						AttributedCharacterIterator isubString = as2.getIterator();
						LineBreakMeasurer lbm = new LineBreakMeasurer(isubString,
								frc);
						while (lbm.getPosition() < line.length()
								&& !doneFullRendition) {
							TextLayout layout = lbm.nextLayout(availableWidth);
							float nextTop = top + (layout.getLeading()
									+ layout.getAscent());
							if (nextTop + layout.getDescent() <= height) {
								// Draw the TextLayout at (r.x, nextTop).
								float x = layout.isLeftToRight() ? 0 : (availableWidth - layout
										.getAdvance());
								// Right-to-left layouts are aligned to the right edge of the text
								// area; every line is shifted past the icon and two pixels down.
								layout
										.draw(g, x + r.x + iconRoom, nextTop + r.y
												+ 2);
								top = nextTop + layout.getDescent();
							} else {
								// return to old position
								top = nextTop - (layout.getLeading()
										+ layout.getAscent());
								// Stops at the first layout that does not fit, so no partial line
								// is drawn below the bottom.
								doneFullRendition = true;
							}
						}
					}
				}// Token loop
			}
		}
		// Restores the clip saved before painting, so later figures paint with the caller's clip.
		g.setClip(clip.x, clip.y, clip.width, clip.height);
		// Draw the border with the border stroke, then restore the previous stroke
		Stroke stroke = g.getStroke();
		g.setStroke(borderStroke);
		// Width and height are reduced by one so the one-pixel border stays inside the bounds.
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
		if (stroke != null) {
			g.setStroke(stroke);
		}
	}

	@Override
	public final void updateStyle(ReportDesign design, ElementPart part) {
		super.updateStyle(design, part);
		// Get the subreport expression text
		JRExpression expression = ((SubreportElement) part).getExpression();
		// A missing expression leaves the text null, so only the icon and border are painted.
		expressionText = expression == null ? null : expression.getText();
	}

}
