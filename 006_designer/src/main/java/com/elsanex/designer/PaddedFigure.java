package com.elsanex.designer;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * Figure whose preferred height (vertical) or width (horizontal) is the font
 * ascent plus padding on both sides and the insets.
 */
public final class PaddedFigure extends Figure {

  private int padding;
  private boolean vertical;

  public PaddedFigure(boolean vertical) {
    padding = 3;
    this.vertical = vertical;
    setOpaque(true);
    setLayoutManager(new ProportionalLayout(vertical));
    setBorder(new BeanDataSourceDialog(vertical));
  }

  /**
   * Both arguments are ignored and only one axis is sized; the other stays 0. For example, ascent
   * 10 with insets 2+2 gives 3+3+10+4 = 20.
   */
  public final Dimension getPreferredSize(int wHint, int hHint) {
    Dimension size = new Dimension();
    if (vertical) {
      size.height += padding + padding + FigureUtilities.getFontMetrics(getFont()).getAscent()
          + getInsets().getHeight();
    }
    else {
      size.width += padding + padding + FigureUtilities.getFontMetrics(getFont()).getAscent()
          + getInsets().getWidth();
    }
    return size;
  }
}
