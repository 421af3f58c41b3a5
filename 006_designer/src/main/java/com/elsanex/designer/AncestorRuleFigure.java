/*
 * Draws a dotted dark-gray guide line that follows a BorderFigure. For a horizontal owner the line
 * runs along this figure's top edge; for a vertical owner it runs down its left edge. While
 * attached, it listens to the owner's ancestors and re-centres itself on the owner's midline when
 * they move and whenever it is validated. addNotify and removeNotify pair the listener
 * registration with this figure's attachment.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

public final class AncestorRuleFigure extends Figure implements SelectableFigureMarker,
        AncestorListener {

    /**
     * Owner whose orientation decides drawing, placement and selectability, and whose bounds
     * decide the position.
     */
    private BorderFigure owner;

    public AncestorRuleFigure(BorderFigure owner) {
        this.owner = owner;
        setPreferredSize(1, 1);
    }

    @Override
    protected final void paintFigure(Graphics g) {
        g.setLineStyle(Graphics.LINE_DOT);
        g.setForegroundColor(ColorConstants.darkGray);
        if (owner.isHorizontal()) {
            g.drawLine(bounds.x, bounds.y, bounds.right(), bounds.y);
        } else {
            g.drawLine(bounds.x, bounds.y, bounds.x, bounds.bottom());
        }
    }

    @Override
    public final void addNotify() {
        super.addNotify();
        owner.addAncestorListener(this);
    }

    @Override
    public final void removeNotify() {
        owner.removeAncestorListener(this);
        super.removeNotify();
    }

    /**
     * Maps the owner's bounds into this figure's coordinates and moves only the cross-axis
     * coordinate, to the owner's centre minus one. For example, a horizontal owner at y=40 with
     * height 20 puts the line at 40 + 10 - 1 = 49.
     */
    private void updateLocation() {
        Rectangle bounds = owner.getBounds().getCopy();
        translateToLocal(bounds);
        Point point = getLocation();
        if (owner.isHorizontal()) {
            point.y = bounds.y + bounds.height / 2 - 1;
        } else {
            point.x = bounds.x + bounds.width / 2 - 1;
        }
        setLocation(point);
    }

    /**
     * Converts from the owner's coordinate system to this figure's by way of absolute coordinates,
     * so the two figures need not share a parent.
     */
    private void translateToLocal(Translatable t) {
        owner.translateToAbsolute(t);
        translateToRelative(t);
    }

    @Override
    public final void validate() {
        // An already valid figure keeps its place, so the location is recomputed only after an
        // invalidation.
        if (isValid()) {
            return;
        }
        updateLocation();
        super.validate();
    }

    /**
     * Only lines belonging to horizontal owners can be selected.
     */
    public final boolean isSelectable() {
        return owner.isHorizontal();
    }

    public final void ancestorAdded(IFigure ancestor) {
        // do nothing
    }

    public final void ancestorMoved(IFigure ancestor) {
        updateLocation();
    }

    public final void ancestorRemoved(IFigure ancestor) {
        // do nothing
    }

}
