/*
 * A draw2d figure, laid out by CellLayout, that holds crosstab cell figures and stores an origin
 * pair, which it reports as its width and height. Whenever it actually revalidates, it asks its
 * controller figure to refresh.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.Figure;

public final class GridContainer extends Figure
        implements SizedContainer {
    private GuideFigure controller;
    private int originX;
    private int originY;

    public GridContainer() {
        setLayoutManager(new CellLayout());
    }

    public final void setController(GuideFigure figure) {
        controller = figure;
    }

    public final void setOrigin(int originX, int originY) {
        this.originX = originX;
        this.originY = originY;
    }

    public final int getWidth() {
        return originX;
    }

    public final int getHeight() {
        return originY;
    }

    public final CrosstabCellFigure[] getCells() {
        List children;
        // Every child must be a CrosstabCellFigure, or toArray throws ArrayStoreException.
        return (CrosstabCellFigure[]) (children = getChildren()).toArray(new CrosstabCellFigure[children.size()]);
    }

    @Override
    public final void validate() {
        // A figure that is already valid returns here, so the controller refreshes only after a
        // real layout pass. setController must have been called before this point.
        if (isValid())
            return;
        super.validate();
        controller.refresh();
    }
}
