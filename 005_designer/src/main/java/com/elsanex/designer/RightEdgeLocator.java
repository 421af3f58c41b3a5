package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Locator for right edge resize handles.
 */
public class RightEdgeLocator implements Locator {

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
    public RightEdgeLocator(IFigure inOwner, boolean inFillParent) {
        super();
        this.owner = inOwner;
        this.fillParent = inFillParent;
    }

    public void relocate(IFigure inTarget) {
        // Works on a copy so the owner's bounds are not changed.
        Rectangle bounds = owner.getBounds().getCopy();

        if (fillParent) {
            // The handle spans the full height of the parent instead of the owner.
            Rectangle parentBounds = owner.getParent().getBounds();
            bounds.y = parentBounds.y;
            bounds.height = parentBounds.height;
        }

        // A 2-pixel strip straddling the right edge: x = 10, width = 50 gives x = 59, width = 2.
        bounds.x += bounds.width - 1;
        bounds.width = 2;
        // Owner-relative coordinates are converted through absolute into the handle's coordinate
        // space.
        owner.translateToAbsolute(bounds);
        inTarget.translateToRelative(bounds);
        inTarget.setBounds(bounds);
    }
}
