/*
 * Figure that paints a rounded rectangle using the radius read from its RectangleElement. It fills
 * with bgColor only when mode is 1 and draws an outline when a stroke is set.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;

import org.eclipse.draw2d.geometry.Rectangle;

public class RoundedFigure extends StrokedElement {

  private int radius;

  public RoundedFigure() {
  }

  public void paintContent(Graphics2D g) {
    Rectangle b = getBounds();
    if (mode == 1) {
      Color c = g.getColor();
      g.setColor(bgColor);
      g.fillRoundRect(b.x, b.y, b.width, b.height, radius * 2, radius * 2);
      g.setColor(c);
    }
    if (stroke != null) {
      // Arc sizes are twice the radius, and the outline is one pixel smaller than the bounds so it
      // stays inside them.
      g.drawRoundRect(b.x, b.y, b.width - 1, b.height - 1, radius * 2,
              radius * 2);
    }
  }

  public void initFrom(DesignerSession session, ReportElement element) {
    radius = ((RectangleElement) element).getRadius2();
    super.initFrom(session, element);
  }

}
