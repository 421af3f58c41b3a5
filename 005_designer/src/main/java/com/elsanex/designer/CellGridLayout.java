package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Designer layout container that uses a {@link CellGrid}
 * 
 */
public class CellGridLayout extends AbstractLayout {

    /**
     * @param container the container whose size to calculate
     * @param wHint width hint
     * @param hHint height hint
     * @return figure dimensions
     */
    public Dimension calculatePreferredSize(IFigure container, int wHint,
            int hHint) {
        // Hints are ignored. The insets are added to the grid size, with the grid's y extent
        // supplying the height and its x extent the width.
        Insets insets = container.getInsets();
        CellGrid grid = createCellGrid(container);
        insets.getWidth();
        insets.getHeight();
        return new Dimension(insets.getWidth() + grid.getPreferredHeight(),
        		insets.getHeight() + grid.getPreferredWidth());
    }
    
    /**
     * @param figure the container to layout
     */
    public void layout(IFigure figure) {
        // The grid is rebuilt on every layout and size query, so it always reflects the band's
        // current values.
        CellGrid grid = createCellGrid(figure);
        Rectangle available = figure.getClientArea();
        List children = figure.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Every child must be a CellFigure. Children without a cell are hidden rather than
            // removed.
            CellFigure child = (CellFigure) children.get(i);
            CellGrid.Cell gridCell = grid.getCellFor(child);
            if (gridCell != null) {
                child.setVisible(true);
                // The offsets are relative to the client area, so the figure's insets are
                // respected.
                child.setBounds(new Rectangle(
                        available.x + gridCell.x,
                        available.y + gridCell.y,
                        gridCell.width,
                        gridCell.height));
            }
            else {
                child.setVisible(false);
            }
        }
    }

    private CellGrid createCellGrid(final IFigure container) {
        // The container must be a LayoutFigure.
        LayoutFigure band = (LayoutFigure) container;
        return new CellGrid(band);
    }

}
// end of file
