package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Transposer;
import org.eclipse.swt.graphics.Image;

import com.elsanex.designer.graphics.ScaledGraphics;

/**
 * One section of a ruler: ticks and numbers in the report's units, scaled by the zoom. Collapsed
 * sections (margins) have a darker background. Guide markers are its children, placed by
 * {@link BandLayout} at their offsets.
 */
public class RulerFigure extends BandFigure {

    private static final int MINOR_TICK_LENGTH = 1;
    private static final int MEDIUM_TICK_LENGTH = 3;
    private static final int TEXT_OFFSET = 3;
    private static final int MIN_LABEL_SPACING = 7;
    private static final int TOTAL_LENGTH = 47;

    private final Transposer transposer = new Transposer();
    private final boolean horizontal;
    private double zoom = 1.0;
    private LabelSource units;
    /** -1 means stale; recomputed on the next use. */
    private double cachedUnitSize = -1;

    /**
     * @param horizontal true for the ruler above the page, false for the one beside it
     * @param units the units the numbers are in
     * @param margin true for a margin section (one without guides), drawn darker
     */
    public RulerFigure(boolean horizontal, LabelSource units, boolean margin) {
        this.horizontal = horizontal;
        // The painting below runs along y; the ruler above the page is painted transposed.
        transposer.setEnabled(horizontal);
        this.units = units;
        setBackgroundColor(margin ? ColorConstants.buttonDarker : ColorConstants.listBackground);
        setForegroundColor(ColorConstants.listForeground);
        setOpaque(true);
        setLayoutManager(new BandLayout());
    }

    /** True for the ruler above the page, whose guide markers sit at offsets along x. */
    public boolean isVertical() {
        return horizontal;
    }

    public void setScale(double zoom) {
        this.zoom = zoom;
        cachedUnitSize = -1;
        repaint();
        revalidate();
    }

    public void setUnitModel(LabelSource units) {
        if (this.units != units) {
            this.units = units;
            cachedUnitSize = -1;
            repaint();
        }
    }

    /** Screen pixels per unit step. */
    private double getUnitSize() {
        if (cachedUnitSize <= 0) {
            cachedUnitSize = (horizontal ? units.getOffset() : units.getScale()) * zoom;
        }
        return cachedUnitSize;
    }

    public void invalidate() {
        super.invalidate();
        cachedUnitSize = -1;
    }

    public Dimension getPreferredSize(int wHint, int hHint) {
        Dimension d = new Dimension();
        int thickness = TEXT_OFFSET * 2 + FigureUtilities.getFontMetrics(getFont()).getAscent();
        if (horizontal) {
            d.height = thickness;
        } else {
            d.width = thickness;
        }
        return d;
    }

    protected void paintFigure(Graphics graphics) {
        double unitSize = getUnitSize();
        Rectangle rect = transposer.t(graphics.getClip(Rectangle.SINGLETON));
        Rectangle clientArea = transposer.t(getClientArea());
        rect.x = clientArea.x;
        rect.width = clientArea.width;
        if (isOpaque()) {
            graphics.fillRectangle(transposer.t(rect));
        }
        int unitsPerLabel = computeUnits(unitSize);
        int step = computeStep(unitSize, unitsPerLabel);
        int majorFactor = getMajorFactor(step);
        double stepSize = unitSize * unitsPerLabel / step;
        int start = (int) ((rect.y - clientArea.y) / (unitSize * unitsPerLabel)) * step;
        if (rect.y < 0) {
            start -= step;
        }
        int end = (int) ((rect.y + rect.height) / stepSize) + 1;
        int leading = FigureUtilities.getFontMetrics(getFont()).getLeading();
        Rectangle textBackground = new Rectangle();
        for (int i = start; i <= end; i++) {
            int pos = clientArea.y + (int) (i * stepSize);
            if (i % step == 0) {
                int number = (i / step) * unitsPerLabel;
                if (number > 0) {
                    String s = Integer.toString(number);
                    if (horizontal) {
                        Dimension extent = FigureUtilities.getStringExtents(s, getFont());
                        if (extent.width % 2 == 0) {
                            extent.width--;
                        }
                        Point textPos = new Point(pos - extent.width / 2, rect.x + TEXT_OFFSET - leading);
                        textBackground.setLocation(textPos);
                        textBackground.setSize(extent);
                        textBackground.expand(1, 1);
                        graphics.fillRectangle(textBackground);
                        if (graphics instanceof ScaledGraphics) { // it draws no SWT text
                            java.awt.Graphics2D g2 = ((ScaledGraphics) graphics).getAwtGraphics();
                            g2.setColor(java.awt.Color.BLACK);
                            g2.drawString(s, textPos.x, textPos.y + extent.height - leading - 1);
                        } else
                            graphics.drawText(s, textPos);
                    } else {
                        Image image = ImageUtilities.createRotatedImageOfString(s, getFont(),
                                getForegroundColor(), getBackgroundColor());
                        Point textPos = new Point(rect.x + TEXT_OFFSET, pos - image.getBounds().height / 2);
                        textBackground.setLocation(textPos);
                        textBackground.setSize(image.getBounds().width, image.getBounds().height);
                        textBackground.expand(1, 1 + (image.getBounds().height % 2 == 0 ? 1 : 0));
                        graphics.fillRectangle(textBackground);
                        if (graphics instanceof ScaledGraphics) { // it draws no SWT images
                            java.awt.Graphics2D g2 = ((ScaledGraphics) graphics).getAwtGraphics();
                            java.awt.geom.AffineTransform saved = g2.getTransform();
                            g2.setColor(java.awt.Color.BLACK);
                            g2.translate(textPos.x + image.getBounds().width - 2, textPos.y + image.getBounds().height);
                            g2.rotate(-Math.PI / 2);
                            g2.drawString(s, 0, 0);
                            g2.setTransform(saved);
                        } else
                            graphics.drawImage(image, textPos);
                        image.dispose();
                    }
                }
            } else {
                int tick = i % step % majorFactor == 0 ? MEDIUM_TICK_LENGTH : MINOR_TICK_LENGTH;
                Point t = transposer.t(new Point((rect.getRight().x - tick) / 2, pos));
                Point t2 = transposer.t(new Point((rect.getRight().x - tick) / 2 + tick, pos));
                if (!textBackground.contains(t)) {
                    graphics.drawLine(t, t2);
                }
            }
        }
        graphics.setForegroundColor(ColorConstants.buttonDarker);
        graphics.drawLine(transposer.t(clientArea.getTopLeft()),
                transposer.t(clientArea.getTopRight().translate(-1, 0)));
    }

    /** Ticks between medium ticks for a subdivision count: 10 gives 5, 8 gives 4, others 1 or 2. */
    private static int getMajorFactor(int step) {
        switch (step) {
        case 4:
            return 2;
        case 8:
        case 16:
            return 4;
        case 5:
        case 10:
        case 20:
            return 5;
        default:
            return 1;
        }
    }

    /** Subdivisions per label: the unit's count, halved until ticks are far enough apart. */
    private int computeStep(double unitSize, int unitsPerLabel) {
        int step = units.getCount();
        while (step > 0 && unitSize * unitsPerLabel / step < MIN_LABEL_SPACING) {
            step = step / 2;
        }
        return step <= 0 ? 1 : step;
    }

    /** Units per label, so that labels are about TOTAL_LENGTH pixels apart (1 or even). */
    private static int computeUnits(double unitSize) {
        int n = (int) (TOTAL_LENGTH / unitSize);
        if (TOTAL_LENGTH % unitSize != 0) {
            n++;
        }
        if (n != 1 && n % 2 != 0) {
            n++;
        }
        return n;
    }
}
