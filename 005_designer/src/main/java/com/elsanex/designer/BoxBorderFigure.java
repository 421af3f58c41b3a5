/*
 * Paints a report element as an optional background fill, a shared image clipped to the element's
 * padded content area, and up to four border lines taken from the element's line box. initFrom
 * reads paddings, per-side strokes and colours from the line box and precomputes the clip and
 * image geometry into fields. paintContent only reads those fields, so initFrom must run before
 * the first paint and again whenever the element changes. When the element has no line box,
 * paddings stay zero and no borders are drawn.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Figure that draws an element's image inside its padding and the borders of its line box.
 */
public class BoxBorderFigure extends PenStyledFigure {
    /**
     * Shared by every instance; initFrom uses its natural width and height as the drawn image
     * size.
     */
    private static Image backgroundImage = DesignerImages.chartImage;

    /**
     * Per-side strokes; paintContent skips any side whose stroke is null.
     */
    private Stroke topStroke = null;
    private Stroke leftStroke = null;
    private Stroke bottomStroke = null;
    private Stroke rightStroke = null;
    /**
     * Per-side line colours; each falls back to the element's forecolor when its pen has no
     * colour.
     */
    private Color topColor = null;
    private Color leftColor = null;
    private Color bottomColor = null;
    private Color rightColor = null;

    /**
     * Image offset from the figure's top-left corner, equal to the left and top padding.
     */
    private int imageX;
    private int imageY;
    private int imageWidth;
    private int imageHeight;
    /**
     * Size of the padded content area, never below zero; for example, width 100 with left and
     * right paddings 5 and 10 gives 85.
     */
    private int clipWidth;
    private int clipHeight;
    
    /**
     * True only when the element has a line box.
     */
    private boolean bordersVisible;
    
    public void paintContent(Graphics2D g2) {
        Rectangle bounds = getBounds();
        
        // Fills the whole bounds with bgColor only when lineStyle equals 1, and restores the
        // graphics colour afterwards.
        if (lineStyle == 1) {
            Color c = g2.getColor();
            g2.setColor(bgColor);
            g2.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            g2.setColor(c);
        }
        if (backgroundImage != null) {
            // The previous clip is saved and put back so the padding clip does not cut off the
            // borders painted next. The image is drawn 2 pixels inside the clip corner at its
            // natural size, and any part beyond the padded area is clipped.
            java.awt.Rectangle prevClip = g2.getClipBounds();
            g2.clipRect(bounds.x + imageX, bounds.y + imageY, clipWidth, clipHeight);
            g2.drawImage(backgroundImage, bounds.x + imageX + 2, bounds.y + imageY + 2, imageWidth, imageHeight, null);
            g2.setClip(prevClip.x, prevClip.y, prevClip.width, prevClip.height);
        }

        // Saved so the per-side strokes do not carry over into later painting.
        Stroke oldStroke = g2.getStroke();

        if (bordersVisible) {
            if (topStroke != null) {
                g2.setStroke(topStroke);
                g2.setColor(topColor);
                // A thin stroke runs to bounds.x + width, while other strokes stop at the last
                // pixel column, bounds.x + width - 1.
                if (isThin(topStroke)) {
                    g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
                } else {
                    g2.drawLine(bounds.x, bounds.y, bounds.x + bounds.width - 1, bounds.y);
                }
            }
            if (leftStroke != null) {
                g2.setStroke(leftStroke);
                g2.setColor(leftColor);
                if (isThin(leftStroke)) {
                    g2.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height);
                } else {
                    g2.drawLine(bounds.x, bounds.y, bounds.x, bounds.y + bounds.height - 1);
                }
            }
            if (bottomStroke != null) {
                g2.setStroke(bottomStroke);
                g2.setColor(bottomColor);
                if (isThin(bottomStroke)) {
                    // Bottom and right lines sit on the last pixel row and column (height - 1 and
                    // width - 1), so they stay within the bounds.
                    g2.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
                } else {
                    g2.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
                }
            }
            if (rightStroke != null) {
                g2.setStroke(rightStroke);
                g2.setColor(rightColor);
                if (isThin(rightStroke)) {
                    g2.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height);
                } else {
                    g2.drawLine(bounds.x + bounds.width - 1, bounds.y, bounds.x + bounds.width - 1, bounds.y + bounds.height - 1);
                }
            }
        }

        /* Reset the old stroke */
        if (oldStroke != null)
            g2.setStroke(oldStroke);
    }

    public void initFrom(DesignerSession session, ReportElement element) {
        ChartElement chart = (ChartElement) element;
        
        int topPadding = 0;
        int leftPadding = 0;
        int bottomPadding = 0;
        int rightPadding = 0;
        
        JRLineBox lb = chart.getLineBox();
        if (lb != null) {
            // A null padding counts as zero.
            topPadding = lb.getTopPadding() == null ? 0 : lb.getTopPadding().intValue();
            leftPadding = lb.getLeftPadding() == null ? 0 : lb.getLeftPadding().intValue();
            bottomPadding = lb.getBottomPadding() == null ? 0 : lb.getBottomPadding().intValue();
            rightPadding = lb.getRightPadding() == null ? 0 : lb.getRightPadding().intValue();
            
            topStroke = createThinStroke(lb.getTopPen());
            leftStroke = createThinStroke(lb.getLeftPen());
            bottomStroke = createThinStroke(lb.getBottomPen());
            rightStroke = createThinStroke(lb.getRightPen());
            
            // A pen without its own line colour takes the element's forecolor.
            topColor = lb.getTopPen().getLineColor();
            if (topColor == null) {
                topColor = element.getForecolor();
            }
            leftColor = lb.getLeftPen().getLineColor();
            if (leftColor == null) {
                leftColor = element.getForecolor();
            }
            bottomColor = lb.getBottomPen().getLineColor();
            if (bottomColor == null) {
                bottomColor = element.getForecolor();
            }
            rightColor = lb.getRightPen().getLineColor();
            if (rightColor == null) {
                rightColor = element.getForecolor();
            }
            
            bordersVisible = true;
        } else {
            // Clears every side so strokes and colours from an earlier line box are not reused.
            rightStroke = bottomStroke = leftStroke = topStroke = null;
            rightColor = bottomColor = leftColor = topColor = null;
            bordersVisible = false;
        }
        
        clipWidth = chart.getWidth() - leftPadding - rightPadding;
        // Negative results are clamped to 0, so clipRect never gets a negative size; for example,
        // height 10 with paddings 8 and 8 gives -6, which becomes 0.
        clipWidth = clipWidth < 0 ? 0 : clipWidth;
        clipHeight = chart.getHeight() - topPadding - bottomPadding;
        clipHeight = clipHeight < 0 ? 0 : clipHeight;
        
        int w = backgroundImage.getWidth(null);
        int h = backgroundImage.getHeight(null);
        imageX = leftPadding;
        imageY = topPadding;
        imageWidth = w;
        imageHeight = h;
        
        super.initFrom(session, element);
    }
}
