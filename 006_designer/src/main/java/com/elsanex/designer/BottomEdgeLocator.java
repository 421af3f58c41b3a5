package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Places the target as a two-pixel strip over the reference's bottom edge, optionally stretched to
 * the parent's x and width, and converts the bounds through absolute coordinates into the target's
 * space.
 */
final class BottomEdgeLocator implements Locator {
private final IFigure reference;
private final boolean matchParentWidth;

public BottomEdgeLocator(IFigure reference, boolean matchParentWidth) {
  this.reference = reference;
  this.matchParentWidth = matchParentWidth;
}

/**
 * @see Locator#relocate(IFigure)
 */
public final void relocate(IFigure target) {
  Rectangle bounds = reference.getBounds().getCopy();
  if (matchParentWidth) {
    Rectangle parentBounds = reference.getParent().getBounds();
    bounds.x = parentBounds.x;
    bounds.width = parentBounds.width;
  }
  // y 10 and height 20 give y 29, so the strip covers the last row, 29, and row 30 just below it.
  bounds.y = bounds.y + bounds.height - 1;
  bounds.height = 2;
  reference.translateToAbsolute(bounds);
  target.translateToRelative(bounds);
  target.setBounds(bounds);
}
}
