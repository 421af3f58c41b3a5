/*
 * Keeps this figure's bounds equal to its owner's bounds, mapped into its own coordinates, and
 * stretches each child guide across that area. It listens for the owner's ancestor moves only
 * between addNotify and removeNotify, so it resyncs while it sits in the figure tree. validate
 * also resyncs when invalid. setBounds then lays out the children as one-pixel lines.
 */
package com.elsanex.designer;

import java.util.Iterator;
import java.util.List;

import org.eclipse.draw2d.AncestorListener;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Translatable;

/**
 * A figure that follows the bounds of its owner figure and stretches its guide children across it.
 */
public class AncestorTrackingFigure extends Figure implements AncestorListener {

    private ResizableFigure owner;

    public AncestorTrackingFigure(final ResizableFigure owner) {
        this.owner = owner;
        this.setOpaque(false);
    }

    /**
     * @see org.eclipse.draw2d.Figure#addNotify()
     */
    public void addNotify() {
        super.addNotify();
        // Registered after the superclass call and removed in removeNotify before it, so the
        // listener's lifetime is nested inside this figure's attachment.
        this.owner.addAncestorListener(this);
    }

    /**
     * @see org.eclipse.draw2d.Figure#removeNotify()
     */
    public void removeNotify() {
        this.owner.removeAncestorListener(this);
        super.removeNotify();
    }

    /**
     * @see AncestorListener#ancestorAdded(IFigure)
     */
    public void ancestorAdded(final IFigure ancestor) {
    }

    /**
     * @see AncestorListener#ancestorMoved(IFigure)
     */
    public void ancestorMoved(final IFigure ancestor) {
        this.syncBounds();
    }

    /**
     * @see AncestorListener#ancestorRemoved(IFigure)
     */
    public void ancestorRemoved(final IFigure ancestor) {
    }

    private void syncBounds() {
        // A copy, so the translation below does not change the owner's own bounds.
        final Rectangle r = this.owner.getBounds().getCopy();
        this.translateBounds(r);
        this.setBounds(r);
    }

    /**
     * Maps the rectangle from the owner's coordinates to absolute ones, then into this figure's
     * coordinates, because the two figures may have different parents or scaling.
     */
    private void translateBounds(final Translatable r) {
        this.owner.translateToAbsolute(r);
        this.translateToRelative(r);
    }

    public void validate() {
        if (this.isValid()) {
            return;
        }

        // The bounds are resynced before super.validate, so children are laid out against the
        // owner's current bounds.
        this.syncBounds();
        super.validate();
    }

    public void setBounds(final Rectangle rect) {
        super.setBounds(rect);

        // Every child is cast to SelectableFigureMarker (the guide lines; only horizontal ones are
        // selectable); adding any other figure type fails with ClassCastException here.
        for (final Iterator i = this.getChildren().iterator(); i.hasNext();) {
            final SelectableFigureMarker guide = (SelectableFigureMarker) i.next();
            if (guide.isSelectable()) {
                final int y = guide.getBounds().y;
                // With bounds x=10 and width=200, a selectable guide at y=35 gets (10, 35, 200,
                // 1).
                Rectangle.SINGLETON.setLocation(this.getBounds().x, y);
                Rectangle.SINGLETON.setSize(this.getBounds().width, 1);
            } else {
                final int x = guide.getBounds().x;
                Rectangle.SINGLETON.setLocation(x, this.getBounds().y);
                Rectangle.SINGLETON.setSize(1, this.getBounds().height);
            }
            guide.setBounds(Rectangle.SINGLETON);
        }

    }

}
