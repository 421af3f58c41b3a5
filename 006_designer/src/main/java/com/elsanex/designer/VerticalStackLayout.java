package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A very simple vertical stack layout. Children are stacked from the top
 * margin downwards. A child marked as spanning gets one column width when the
 * figure has more than one column; all other children get the width between
 * the left and right margins.
 */
public final class VerticalStackLayout extends AbstractLayout {

    protected final Dimension calculatePreferredSize(IFigure figure, int wHint, int hHint) {
        final Insets insets = figure.getInsets();
        final ResizableFigure band = (ResizableFigure)figure;
        // Figures without a border get one extra pixel for the outline line.
        int height = band.getTopMargin() + band.getHeaderHeight() + insets.getHeight() + (band.isBorderVisible() ? 0 : 1);
        List children = figure.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Each child adds its own height, since children stack without gaps.
            height += ((ChildLayoutInfo)children.get(i)).getHeight();
        }
        return new Dimension(band.getTotalWidth() + insets.getWidth() + (band.isBorderVisible() ? 0 : 1), height);
    }

    /**
     * Sets the bounds of all children, one below the other.
     */
    public final void layout(IFigure figure) {
        final Rectangle clientArea = figure.getClientArea();
        final ResizableFigure band = (ResizableFigure)figure;
        List children = figure.getChildren();
        // Only the top margin is applied; there is no bottom margin or spacing between children.
        int y = clientArea.y + band.getTopMargin();
        for (int i = 0; i < children.size(); i++) {
            ChildLayoutInfo infos = (ChildLayoutInfo)children.get(i);
            int width;
            if (infos.isSpanning() && band.getColumnCount() > 1) {
                // case: spanning element, multi-column, so take one column width
                width = band.getColumnWidth();
            } else {
                // case: non-spanning element or single-column layout, fill up the width between the margins
                width = band.getTotalWidth() - band.getLeftMargin() - band.getRightMargin();
            }
            // Every child starts at the left margin, whatever its width.
            infos.setBounds(new Rectangle(clientArea.x + band.getLeftMargin(), y, width, infos.getHeight()));
            y += infos.getHeight();
        }
    }

}
