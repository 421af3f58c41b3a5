/*
 * Resize feedback for a ResizeEditPolicy: the owner's edge value 1 selects the bottom line, any
 * other value the right line, each drawn one pixel inside the bounds, black and one pixel wide.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Draws a dashed line along the bottom or the right edge of its bounds.
 */
final class FeedbackFigure extends Figure {

  public FeedbackFigure(ResizeEditPolicy owner) {
    this.owner = owner;
    setForegroundColor(ColorConstants.black);
  }

  @Override
  protected final void paintFigure(Graphics g) {
    Rectangle rect = getBounds();
    g.setLineStyle(Graphics.LINE_DASH);
    g.setLineWidth(1);
    if (this.owner.edge == 1) {
      g.drawLine(rect.x, rect.bottom() - 1, rect.right(), rect.bottom() - 1);
    }
    else {
      g.drawLine(rect.right() - 1, rect.y, rect.right() - 1, rect.bottom());
    }
  }

  private ResizeEditPolicy owner;
}
