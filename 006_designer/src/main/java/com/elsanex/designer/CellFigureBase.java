package com.elsanex.designer;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Stroke;

import org.eclipse.draw2d.Graphics;

/**
 * Figure that is painted directly with an AWT Graphics2D. Subclasses implement paintShape(awtGraphics) to draw
 * their content.
 */
public abstract class CellFigureBase extends ClippedChildrenFigure {

  private static Stroke stroke;

  static {
    new BasicStroke(1f);
  }

  /**
   * Draws the figure's content with the given AWT graphics.
   */
  protected abstract void paintShape(Graphics2D awtGraphics);

  @Override
  protected void paintFigure(Graphics graphics) {
    // The graphics passed in must be ScaledGraphics; any other Graphics throws ClassCastException.
    paintShape(((com.elsanex.designer.graphics.ScaledGraphics) graphics).getAwtGraphics());
  }

}
