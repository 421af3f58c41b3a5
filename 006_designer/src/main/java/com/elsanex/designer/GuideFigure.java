/*
 * Draws dashed guide lines along the outer edges and the inset interior edges of every child
 * figure of a GridContainer. rebuildGuides collects these edges in absolute coordinates, converts
 * them into this figure's own coordinates, and sizes the figure to the union of the children. It
 * runs when the container or an ancestor moves, when the figure is validated while invalid, and
 * when refresh is called. addNotify and removeNotify tie the ancestor listener to the time the
 * figure is on screen.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Displays guide lines along the edges of a container's children.
 */
public final class GuideFigure extends Figure implements AncestorListener
{
    private GridContainer owner;

    // Stores the position of the lines
    private LineSegments verticalGuides;
    private LineSegments horizontalGuides;

    /**
     * Create a new GuideFigure for the given container.
     */
    public GuideFigure(GridContainer model)
    {
        this.owner = model;
        setForegroundColor(ColorConstants.blue);
        // The figure is transparent and disabled, so it fills no background and draw2d does not
        // route mouse events to it.
        setOpaque(false);
        setEnabled(false);
    }

    private void rebuildGuides()
    {
        int n;
        int count;
        List list;
        Object child;
        IFigure childFigure;
        Rectangle bounds;
        List hGuideList;
        List vGuideList;
        Rectangle compoundRect;

        // Each child adds eight segments: four for its outer edges and four for its interior
        // edges.
        hGuideList = new ArrayList(30);
        vGuideList = new ArrayList(30);
        list = owner.getChildren();
        count = list.size();
        // With no children compoundRect stays null and the figure is given empty bounds below.
        compoundRect = null;

        for (n = 0; n < count; ++n)
        {
            child = list.get(n);

            childFigure = (IFigure) child;
            bounds = new PrecisionRectangle(childFigure.getBounds());
            // Child bounds are converted to absolute coordinates, so children in different
            // coordinate frames can be compared and merged.
            childFigure.translateToAbsolute(bounds);

            if (compoundRect == null)
            {
                compoundRect = bounds.getCopy();
            }
            else
            {
                compoundRect.union(bounds);
            }

            // Top
            hGuideList.add(new Segment(bounds.y, bounds.x, bounds.x + bounds.width));
            // Bottom
            hGuideList.add(new Segment(bounds.y + bounds.height, bounds.x, bounds.x + bounds.width));
            // Left
            vGuideList.add(new Segment(bounds.x, bounds.y, bounds.y + bounds.height));
            // Right
            vGuideList.add(new Segment(bounds.x + bounds.width, bounds.y, bounds.y + bounds.height));

            // Interior
            bounds =
              new PrecisionRectangle(
                childFigure.getBounds().getCropped(childFigure.getInsets()));
            // Cropping by the insets gives the area inside the child's border. For example, bounds
            // (10,10,20,20) with 2-pixel insets become (12,12,16,16).
            childFigure.translateToAbsolute(bounds);

            // Top
            hGuideList.add(new Segment(bounds.y, bounds.x, bounds.x + bounds.width));
            // Bottom
            hGuideList.add(new Segment(bounds.y + bounds.height, bounds.x, bounds.x + bounds.width));
            // Left
            vGuideList.add(new Segment(bounds.x, bounds.y, bounds.y + bounds.height));
            // Right
            vGuideList.add(new Segment(bounds.x + bounds.width, bounds.y, bounds.y + bounds.height));
        }
        verticalGuides = new LineSegments(hGuideList, true);
        horizontalGuides = new LineSegments(vGuideList, false);

        // translate
        translateToRelative(verticalGuides);
        // Translating back into this figure's frame makes the guides paint where the children are
        // on screen.
        translateToRelative(horizontalGuides);
        if (compoundRect != null)
        {
            // Without the extra pixel, a right or bottom edge would fall outside the bounds and be
            // clipped. For example, a child at x=10 with width 20 has its right guide at x=30, but
            // the bounds only cover 10 to 29; after expanding they cover 9 to 30.
            compoundRect.expand(1, 1);
            translateToRelative(compoundRect);
        }
        else
        {
            compoundRect = new Rectangle();
        }
        // set bounds
        setBounds(compoundRect);
        // Bounds are replaced on every rebuild. With no children they become an empty rectangle.
        repaint();

    }

    /**
     * Paints the guide lines as dashed lines.
     *
     * @param graphics Graphics
     */
    protected final void paintFigure(Graphics graphics)
    {
        super.paintFigure(graphics);
        getBounds();
        // Saving and restoring the graphics state keeps the dash style and line width from
        // affecting figures painted later.
        graphics.pushState();
        graphics.setLineStyle(Graphics.LINE_DASH);
        graphics.setLineWidth(1);
        verticalGuides.drawSegments(graphics);
        horizontalGuides.drawSegments(graphics);
        graphics.popState();
    }

    public final void addNotify()
    {
        super.addNotify();
        // The listener exists only while the figure is attached, so a detached figure is not
        // rebuilt on moves.
        owner.addAncestorListener(this);
    }

    public final void removeNotify()
    {
        owner.removeAncestorListener(this);
        super.removeNotify();
    }

    public final void ancestorAdded(IFigure ancestor)
    {
    }

    public final void ancestorMoved(IFigure ancestor)
    {
        rebuildGuides();
    }

    public final void ancestorRemoved(IFigure ancestor)
    {
    }

    public final void validate()
    {
        if (isValid())
        {
            return;
        }
        // Guides are rebuilt before the superclass validates, so bounds are current when
        // validation finishes. A figure that is already valid skips the rebuild.
        rebuildGuides();
        super.validate();
    }

    public final void refresh()
    {
        rebuildGuides();
    }
}
