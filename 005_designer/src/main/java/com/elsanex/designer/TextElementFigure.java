/*
 * Paints a text element placeholder: an optional background fill, a fixed icon in the top-left
 * corner, the element's expression text wrapped to the space right of the icon, and a one-pixel
 * outline. initFrom stores the expression text. paintContent splits the text at each newline and
 * breaks every paragraph into lines with LineBreakMeasurer, stopping at the first line that does
 * not fit the element's height. The icon and text are clipped to the bounds, and the previous clip
 * is restored before the outline is drawn.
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

import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure that draws an icon and the text of the element's expression.
 */
public class TextElementFigure extends PenStyledFigure {
    /**
     * Shared by all instances; its width sets how far the text is indented.
     */
    private static Image icon = DesignerImages.textElementImage;
    
    private Stroke borderStroke = new BasicStroke(1.0f);

    private String text;
    
    public void paintContent(Graphics2D g2) {
        Rectangle bounds = getBounds();
        
        // Fills the bounds with bgColor only when lineStyle equals 1, restoring the graphics
        // colour afterwards.
        if (lineStyle == 1) {
            Color c = g2.getColor();
            g2.setColor(bgColor);
            g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g2.setColor(c);
        }

        java.awt.Rectangle prevClip = g2.getClipBounds();
        // Clipping to the figure keeps the icon and any partly fitting text inside it.
        g2.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g2.drawImage(icon, bounds.x + 2, bounds.y + 2, icon.getWidth(null), icon.getHeight(null), null);

        if (text != null) {
            // The text starts after the icon plus a 5-pixel gap; with a 16-pixel icon, xdelta is
            // 21 and a 100-pixel-wide element wraps at 79.
            float xdelta = icon.getWidth(null) + 3.0f + 2.0f;
            float wrappingWidth = bounds.width - xdelta;
            
            // When the element is no wider than the indent, no text is drawn.
            if (wrappingWidth > 0) {
				float breakWidth = wrappingWidth;
				float x = 0f;
				float y = 0f;
				
				int elementHeight = bounds.height;			
				
				FontRenderContext frc = g2.getFontRenderContext();
			
				// Measure the height of the text lines that fit into the element
				int initialCheckIndex = 0;
				int initialBreakPos = 0;
				float drawingHeight = 0;
				float textLineHeight = 0;
				boolean command = false;
				AttributedString formattedText;
				
				formattedText = new AttributedString(text);
				AttributedCharacterIterator currentText = formattedText.getIterator();
				StringTokenizer initparser = new StringTokenizer(text, "\n",true);
				
				while (initparser.hasMoreTokens() && !command) {
					String workingText = initparser.nextToken();
					initialCheckIndex = initialBreakPos;
					initialBreakPos += workingText.length();
					
					if ("\n".equals(workingText)) {
						continue;
					}
					
					AttributedString formattedWorkingText = new AttributedString(currentText, initialCheckIndex, initialBreakPos);
					AttributedCharacterIterator initWorkingText = formattedWorkingText.getIterator();			
					LineBreakMeasurer initlineMeasurer = new LineBreakMeasurer(initWorkingText, frc);
					
					while (initlineMeasurer.getPosition() < workingText.length() && !command) {
						TextLayout layout = initlineMeasurer.nextLayout(breakWidth);
						textLineHeight = drawingHeight;
						drawingHeight += layout.getLeading() + layout.getAscent();
						
						if ((drawingHeight + layout.getDescent()) > elementHeight) {
							drawingHeight = textLineHeight;
							command = true;
						} else {
							drawingHeight += layout.getDescent();
						}
					}
				}
				// End of setting the height				
		
				y = 0;
				// Space between the top of the element and the text
				float dy = 2f;
				initialCheckIndex = 0;
				initialBreakPos = 0;
				textLineHeight = 0;
				command = false;
		
				// Newlines are returned as tokens, so initialBreakPos counts them as well. This
				// keeps each paragraph's start and end indexes aligned with the full attributed
				// text, and the newline tokens themselves are skipped.
				StringTokenizer parser = new StringTokenizer(text, "\n",true);
			
				while (parser.hasMoreTokens() &&  !command) {
					String workingText = parser.nextToken();
					initialCheckIndex = initialBreakPos;
					initialBreakPos += workingText.length();
					
					if ("\n".equals(workingText)) {
						continue;
					}
					
					AttributedString formattedWorkingText = new AttributedString(currentText, initialCheckIndex, initialBreakPos);
					AttributedCharacterIterator initWorkingText = formattedWorkingText.getIterator();				
					LineBreakMeasurer lineMeasurer = new LineBreakMeasurer(initWorkingText, frc);			
					
					// Each pass lays out one line no wider than breakWidth. For example, with
					// element height 30 and lines of ascent 10, descent 3 and no leading, lines
					// end at 13 and 26. The third line would reach 39, so y is rolled back and
					// drawing stops.
					while (lineMeasurer.getPosition() < workingText.length() && !command) {
						TextLayout layout = lineMeasurer.nextLayout(breakWidth);
						textLineHeight = y;
						y += layout.getLeading() + layout.getAscent();
					
						if ((y + layout.getDescent()) > elementHeight) {
							y = textLineHeight;
							command = true;
						}
						else {	
							// Compute pen x position. If the paragraph is
							// right-to-left, align the TextLayout to the right
							// edge of the wrapping width by subtracting the
							// advance of the current TextLayout.
							if (layout.isLeftToRight()) {
								x = 0;
							} else {
								x = wrappingWidth - layout.getAdvance();
							}
							// Draw the TextLayout at (x, y)
							layout.draw(g2, x + bounds.x + xdelta, y + bounds.y + dy);																
							// The descent is added only after the line is drawn, so the next
							// baseline falls below this line.
							y += layout.getDescent();
						}
					}
				}
            }
        }
        
        // Restoring the clip here keeps later painting from being limited to this figure.
        g2.setClip(prevClip.x, prevClip.y, prevClip.width, prevClip.height);
        Stroke oldStroke = g2.getStroke();
        g2.setStroke(borderStroke);
        // Width and height minus one keep the one-pixel outline on the last pixel column and row
        // inside the bounds.
        g2.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);

        /* Reset the old stroke */
        if (oldStroke != null)
            g2.setStroke(oldStroke);
    }

    public void initFrom(DesignerSession session, ReportElement element) {
        super.initFrom(session, element);

        // The element must be a SubreportElement. A null expression leaves text null, so only the
        // icon and outline are painted.
        JRExpression textExp = ((SubreportElement) element).getExpression2();
        text = textExp == null ? null : textExp.getText();
    }

}
