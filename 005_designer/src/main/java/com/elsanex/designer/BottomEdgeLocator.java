package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Locator for bottom edge resize handles.
 */
public class BottomEdgeLocator implements Locator {

    /** Expand to parent or not. */
    private final boolean fillParent;

    /** Owner figure. */
    private final IFigure owner;

    /**
     * Constructor.
     * 
     * @param inOwner
     *            owner figure
     * @param inFillParent
     *            expand to parent or not
     */
    public BottomEdgeLocator(IFigure inOwner, boolean inFillParent) {
        super();
        this.owner = inOwner;
        this.fillParent = inFillParent;
    }

    public void relocate(IFigure inTarget) {
        // Works on a copy so the owner's bounds are not changed.
        Rectangle bounds = owner.getBounds().getCopy();

        if (fillParent) {
            // The handle spans the full width of the parent instead of the owner.
            Rectangle parentBounds = owner.getParent().getBounds();
            bounds.x = parentBounds.x;
            bounds.width = parentBounds.width;
        }

        // A 2-pixel strip straddling the bottom edge: y = 20, height = 30 gives y = 49, height =
        // 2.
        bounds.y += bounds.height - 1;
        bounds.height = 2;
        // Owner-relative coordinates are converted through absolute into the handle's coordinate
        // space.
        owner.translateToAbsolute(bounds);
        inTarget.translateToRelative(bounds);
        inTarget.setBounds(bounds);
    }
}
