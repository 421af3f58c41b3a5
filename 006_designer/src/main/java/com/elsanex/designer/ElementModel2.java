/*
 * Figure that paints a frame element's box: an optional opaque background fill and up to four
 * border lines, each side with its own stroke and color. updateStyle must run first to read
 * padding, strokes and colors from the frame's line box; paintContent then draws from those
 * fields. Padding becomes a MarginBorder that insets the figure's XY-laid-out children, and a
 * registered DashedBorderFigure is refreshed after each style update.
 */
package com.elsanex.designer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Rectangle;

public final class ElementModel2 extends PenUtil {

  private int topPadding;
  private int leftPadding;
  private int bottomPadding;
  private int rightPadding;
  /**
   * Package-visible strokes; null means that side draws no line.
   */
  Stroke topStroke;
  Stroke leftStroke;
  Stroke bottomStroke;
  Stroke rightStroke;
  private Color topColor;
  private Color leftColor;
  private Color bottomColor;
  private Color rightColor;
  /**
   * Optional figure refreshed at the end of every updateStyle; null means nothing to notify.
   */
  private DashedBorderFigure listener;

  public ElementModel2() {
    topPadding = 0;
    leftPadding = 0;
    bottomPadding = 0;
    rightPadding = 0;
    topStroke = null;
    leftStroke = null;
    bottomStroke = null;
    rightStroke = null;
    topColor = null;
    leftColor = null;
    bottomColor = null;
    rightColor = null;
    setLayoutManager(new XYLayout());
  }

  final void setListener(DashedBorderFigure dashedBorderFigure) {
    listener = dashedBorderFigure;
  }

  @Override
  protected final void paintContent(Graphics2D g2d) {
    // A copy of the bounds, so the drawing math never alters the figure's own rectangle.
    Rectangle rectangle = getBounds().getCopy();
    // draw background
    if(mode == JRElement.MODE_OPAQUE) {
        Color color = g2d.getColor();
        g2d.setColor(fillColor);
        g2d.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        g2d.setColor(color);
    }
    // The incoming stroke is saved before the sides change it and put back at the end.
    Stroke stroke = g2d.getStroke();
    // draw top line
    if(topStroke != null) {
        g2d.setStroke(topStroke);
        g2d.setColor(topColor);
        // Thin strokes run to the full edge, thicker ones stop one pixel short; for x 0 and width
        // 100 a thin top line ends at 100, otherwise at 99.
        if(isThin(topStroke))
            g2d.drawLine(rectangle.x, rectangle.y, rectangle.x + rectangle.width, rectangle.y);
        else
            g2d.drawLine(rectangle.x, rectangle.y, (rectangle.x + rectangle.width) - 1, rectangle.y);
    }
    // draw left line
    if(leftStroke != null) {
        g2d.setStroke(leftStroke);
        g2d.setColor(leftColor);
        if(isThin(leftStroke))
            g2d.drawLine(rectangle.x, rectangle.y, rectangle.x, rectangle.y + rectangle.height);
        else
            g2d.drawLine(rectangle.x, rectangle.y, rectangle.x, (rectangle.y + rectangle.height) - 1);
    }
    // draw bottom line
    if(bottomStroke != null) {
        g2d.setStroke(bottomStroke);
        g2d.setColor(bottomColor);
        if(isThin(bottomStroke))
            g2d.drawLine(rectangle.x, (rectangle.y + rectangle.height) - 1, rectangle.x + rectangle.width, (rectangle.y + rectangle.height) - 1);
        else
            g2d.drawLine(rectangle.x, (rectangle.y + rectangle.height) - 1, (rectangle.x + rectangle.width) - 1, (rectangle.y + rectangle.height) - 1);
    }
    // draw right line
    if(rightStroke != null) {
      g2d.setStroke(rightStroke);
      g2d.setColor(rightColor);
      if(isThin(rightStroke))
        g2d.drawLine((rectangle.x + rectangle.width) - 1, rectangle.y, (rectangle.x + rectangle.width) - 1, rectangle.y + rectangle.height);
      else
        g2d.drawLine((rectangle.x + rectangle.width) - 1, rectangle.y, (rectangle.x + rectangle.width) - 1, (rectangle.y + rectangle.height) - 1);
    }
    if(stroke != null)
      g2d.setStroke(stroke);
  }

  @Override
  public final void updateStyle(ReportDesign parentNode, ElementPart model) {
    // The model is cast to FrameElement, so this only takes frame models.
    FrameElement frame = (FrameElement)model;
    JRLineBox lineBox;
    if((lineBox = frame.getLineBox()) != null) {
      topPadding = lineBox.getTopPadding() != null ? lineBox.getTopPadding().intValue() : 0;
      // Left and right padding are capped at (width - 1) / 2; with width 21 and a left padding of
      // 15 this gives min(15, 10) = 10. Top and bottom padding are taken as given.
      leftPadding = Math.min(lineBox.getLeftPadding() != null ? lineBox.getLeftPadding().intValue() : 0, (model.getElementWidth() - 1) / 2);
      bottomPadding = lineBox.getBottomPadding() != null ? lineBox.getBottomPadding().intValue() : 0;
      rightPadding = Math.min(lineBox.getRightPadding() != null ? lineBox.getRightPadding().intValue() : 0, (model.getElementWidth() - 1) / 2);
      topStroke = createThinStroke(lineBox.getTopPen());
      leftStroke = createThinStroke(lineBox.getLeftPen());
      bottomStroke = createThinStroke(lineBox.getBottomPen());
      rightStroke = createThinStroke(lineBox.getRightPen());
      // A pen without its own line color falls back to the element's forecolor.
      topColor = lineBox.getTopPen().getLineColor();
      if(topColor == null)
        topColor = model.getElementForecolor();
      leftColor = lineBox.getLeftPen().getLineColor();
      if(leftColor == null)
        leftColor = model.getElementForecolor();
      bottomColor = lineBox.getBottomPen().getLineColor();
      if(bottomColor == null)
        bottomColor = model.getElementForecolor();
      rightColor = lineBox.getRightPen().getLineColor();
      if(rightColor == null)
        rightColor = model.getElementForecolor();
    } else {
      // Without a line box all padding, strokes and colors are cleared, so no border is drawn.
      topPadding = leftPadding = bottomPadding = rightPadding = 0;
      topStroke = leftStroke = bottomStroke = rightStroke = null;
      topColor = leftColor = bottomColor = rightColor = null;
    }
    setBorder(new MarginBorder(topPadding, leftPadding, bottomPadding, rightPadding));
    // The border is set before the superclass update, and the listener refresh comes last so it
    // sees the finished style.
    super.updateStyle(parentNode, model);
    if(listener != null)
      listener.refresh();
  }

}
