/*
 * Places a target figure as a two-pixel-wide strip on the right edge of an anchor figure. When
 * asked, the strip spans the full height of the anchor's parent instead of the anchor's own
 * height.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;

final class EndpointLocator implements Locator {
    
    private final IFigure anchorFigure;
    private final boolean matchParentHeight;

    public EndpointLocator(IFigure anchorFigure, boolean matchParentHeight) {
        this.anchorFigure = anchorFigure;
        this.matchParentHeight = matchParentHeight;
    }

    public void relocate(IFigure target) {
        Rectangle figureBounds = anchorFigure.getBounds().getCopy();
        if (matchParentHeight) {
            Rectangle parentFigureBounds = anchorFigure.getParent().getBounds();
            figureBounds.y = parentFigureBounds.y;
            figureBounds.height = parentFigureBounds.height;
        }
        // Example: an anchor with x=10 and width=50 gives x=59 and width=2, so the strip covers
        // the anchor's last pixel and the one after it. The bounds are then mapped through
        // absolute coordinates into the target's space.
        figureBounds.x = figureBounds.x + figureBounds.width - 1;
        figureBounds.width = 2;
        anchorFigure.translateToAbsolute(figureBounds);
        target.translateToRelative(figureBounds);
        target.setBounds(figureBounds);
    }
}
