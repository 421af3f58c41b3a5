package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The figure of a band on the design page: as tall as the band, its elements placed by their
 * bounds, its name and a dashed line at its bottom edge. The page stacks band figures from the
 * top margin down; a repeatable band (column header and footer, detail, group bands) takes one
 * column of a multi-column page and belongs to the column grid.
 */
public class ChildLayoutInfo extends Figure {

    private int bandHeight;
    private String bandName = "";
    private boolean repeatable;

    public ChildLayoutInfo() {
        setLayoutManager(new XYLayout());
        setOpaque(false);
        setForegroundColor(ColorConstants.lightGray);
    }

    /** The figure's height on the page: the band's height. */
    public int getHeight() {
        return bandHeight;
    }

    /** The band's height in report pixels. */
    public int getBandHeight() {
        return bandHeight;
    }

    public void setBandHeight(int height) {
        if (bandHeight != height) {
            bandHeight = height;
            revalidate();
            repaint();
        }
    }

    public void setBandName(String name) {
        bandName = name == null ? "" : name;
        repaint();
    }

    public void setRepeatable(boolean repeatable) {
        if (this.repeatable != repeatable) {
            this.repeatable = repeatable;
            revalidate();
        }
    }

    /** True for a band repeated per record or per column: part of the column grid. */
    public boolean isDetail() {
        return repeatable;
    }

    /** True when the band takes one column of a multi-column page. */
    public boolean isSpanning() {
        return repeatable;
    }

    public Dimension getPreferredSize(int wHint, int hHint) {
        return new Dimension(wHint < 0 ? 0 : wHint, bandHeight);
    }

    protected void paintFigure(Graphics g) {
        super.paintFigure(g);
        Rectangle r = getBounds();
        g.setForegroundColor(ColorConstants.lightGray);
        // The band name sits at the bottom right, behind the elements.
        Dimension extent = org.eclipse.draw2d.FigureUtilities.getStringExtents(bandName, getFont());
        if (extent.height <= r.height) {
            if (g instanceof com.elsanex.designer.graphics.ScaledGraphics) { // it draws no SWT text
                java.awt.Graphics2D g2 = ((com.elsanex.designer.graphics.ScaledGraphics) g).getAwtGraphics();
                g2.setColor(java.awt.Color.LIGHT_GRAY);
                g2.drawString(bandName, r.right() - extent.width - 2, r.bottom() - 3);
            } else
                g.drawText(bandName, r.right() - extent.width - 2, r.bottom() - extent.height - 1);
        }
        g.setLineStyle(Graphics.LINE_DASH);
        g.drawLine(r.x, r.bottom() - 1, r.right() - 1, r.bottom() - 1);
        g.setLineStyle(Graphics.LINE_SOLID);
    }
}
