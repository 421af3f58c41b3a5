/*
 * Lays out the cell figures of a grid container with draw2d, building a fresh GridSizer from the
 * figure on each call, so the figure must be a GridContainer. Preferred size is the sizer's total
 * width and height plus the figure's insets. During layout each child, cast to CrosstabCellFigure,
 * asks the sizer for its CellGeometry: a child with no geometry is hidden, and any other child is
 * shown and placed at its grid offset inside the client area.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

public final class CellLayout extends AbstractLayout {
    protected final Dimension calculatePreferredSize(IFigure figure, int wHint, int hHint) {
        Insets insets = figure.getInsets();
        GridSizer metrics = metricsOf(figure);
        insets.getWidth();
        insets.getHeight();
        return new Dimension(
        insets.getWidth() + metrics.getWidth(),
        insets.getHeight() + metrics.getHeight());
    }

    public final void layout(IFigure figure) {
        GridSizer metrics = metricsOf(figure);
        Rectangle bounds = figure.getClientArea();

        List children = figure.getChildren();
        for (int i = 0; i < children.size(); i++) {
            CrosstabCellFigure child = (CrosstabCellFigure)children.get(i);
            CellGeometry geom = metrics.getCellFor(child);
            if (geom == null) {
                child.setVisible(false);
            }
            else {
                child.setVisible(true);
                // Geometry is relative to the client area, so a cell at x=10 in a figure whose
                // client area starts at x=5 gets bounds starting at x=15.
                child.setBounds(new Rectangle(
                        bounds.x + geom.x,
                        bounds.y + geom.y,
                        geom.width,               
                        geom.height));
            }
        }
    }

    /**
     * Any figure that is not a GridContainer throws ClassCastException here, for both the
     * preferred-size and the layout path.
     */
    private static GridSizer metricsOf(IFigure figure) {
        GridContainer container = (GridContainer)figure;
        return new GridSizer(container);
    }
}
