/*
 * Draw2d figure that paints a ruler with numbered labels and medium and minor ticks, scaled by a
 * unit system and a zoom factor. paintFigure takes a pixel unit size from getUnitSize. It picks
 * the units between labels with computeUnits and the subdivisions per label interval with
 * computeStep and getMajorFactor, then draws only what lies in the clip. Positions are computed
 * along y; for vertical rulers the Transposer maps them onto x. The cached unit size is reset by
 * setZoom, setModel and invalidate, so the next paint recomputes it.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ImageUtilities;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.geometry.Transposer;
import org.eclipse.swt.graphics.Image;

public class RulerFigure extends Figure {

  public int minorTickLength = 1;

  public int mediumTickLength = 3;

  public int textOffset = 3;

  /**
   * Smallest pixel gap between subdivisions that computeStep accepts.
   */
  public int minLabelSpacing = 7;

  /**
   * Pixel length that computeUnits rounds up to whole units between labels.
   */
  public int totalLength = 47;

  public Transposer transposer = new Transposer();

  private boolean vertical;

  /**
   * When positive, computeUnits rounds its unit count up to a multiple of this value.
   */
  private int fixedInterval;

  /**
   * When positive, this subdivision count is used as long as it keeps subdivisions at least
   * minLabelSpacing pixels apart.
   */
  private int fixedStep;

  private double zoom = 1.0;

  private UnitSystem model;

  /**
   * Any value of 0 or below means the size is not computed yet.
   */
  private double cachedUnitSize = -1;

  private boolean highlighted = false;

  public RulerFigure(boolean vertical, UnitSystem model, boolean highlighted) {
    this.highlighted = highlighted;
    setVertical(vertical);
    setModel(model);
    setBackgroundColor(highlighted ? ColorConstants.buttonDarker
            : ColorConstants.listBackground);
    setForegroundColor(ColorConstants.listForeground);
    setOpaque(true);
    setLayoutManager(new RulerLayout());
  }

  public double getUnitSize() {
    if (cachedUnitSize <= 0) {
      // Vertical rulers take the model's min value and others its max, then scale by zoom; for
      // example, 10 at zoom 1.5 gives 15 pixels per unit.
      cachedUnitSize = isVertical() ? model.getMinValue() : model.getMaxValue();
      cachedUnitSize *= zoom;
    }
    return cachedUnitSize;
  }

  public boolean isHighlighted() {
    return highlighted;
  }

  public Dimension getPreferredSize(int wHint, int hHint) {
    Dimension d = new Dimension();
    if (isVertical()) {
      // Only the thickness is set, as twice textOffset plus the font ascent; the other dimension
      // stays 0.
      d.height = textOffset * 2 + FigureUtilities.getFontMetrics(getFont()).getAscent();
    } else {
      d.width = textOffset * 2 + FigureUtilities.getFontMetrics(getFont()).getAscent();
    }
    return d;
  }

  public UnitSystem getModel() {
    return model;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
    cachedUnitSize = -1;
    repaint();
    layout();
  }

  public void invalidate() {
    super.invalidate();
    cachedUnitSize = -1;
  }

  public boolean isVertical() {
    return vertical;
  }

  public void paintFigure(Graphics graphics) {
    double unitSize = getUnitSize();
    // The clip is widened to the full client thickness, so only the visible length is painted but
    // each tick can span the whole width.
    Rectangle rect = transposer.t(graphics.getClip(Rectangle.SINGLETON));
    Rectangle clientArea = transposer.t(getClientArea());
    rect.x = clientArea.x;
    rect.width = clientArea.width;
    if (isOpaque()) {
      graphics.fillRectangle(transposer.t(rect));
    }

    // number of units between subdivisions (fractional or whole parts)
    int units = computeUnits(unitSize);

    // number of subdivisions between numbers (e.g. 10)
    int step = computeStep(unitSize, units);

    // number of subdivisions between tick marks (determines size of longer ticks)
    int majorFactor = getMajorFactor(step);

    double stepSize = unitSize * units / step;

    // The first index is the label boundary at or before the clip start. Example: a clip 130 px
    // below the client top, with 60 px per label interval and step 5, gives 2 * 5 = 10.
    int start = (int) ((rect.y - clientArea.y) / (unitSize * units)) * step,
            end;
    // partial tick starting with a negative value
    if (rect.y < 0) {
      start -= step;
    }
    // One extra subdivision past the clip end, so a partly visible tick is still drawn.
    end = (int) ((rect.y + rect.height) / stepSize) + 1;

    int leading = FigureUtilities.getFontMetrics(getFont()).getLeading();
    Rectangle textBackground = new Rectangle();
    for (int i = start; i <= end; i++) {
      Point t, t2;
      int pos = clientArea.y + (int) (i * stepSize);
      // Every step-th subdivision carries the number (i / step) * units, and zero and negative
      // numbers get no label. With units 6 and step 5, i = 10 draws 12.
      if (i % step == 0) {
        int number = (i / step) * units;
        if (number > 0) {
          String s = Integer.toString(number);
          // When vertical, positions run along x, so the upright label is centred horizontally on
          // pos.
          if (isVertical()) {
            Dimension extent = FigureUtilities.getStringExtents(s, getFont());
            // make even widths be drawn about the same pos as odd widths
            if (extent.width % 2 == 0) {
              extent.width--;
            }
            Point textPos = new Point(pos - extent.width / 2, rect.x
                    + textOffset - leading);
            textBackground.setLocation(textPos);
            textBackground.setSize(extent);
            textBackground.expand(1, 1);
            graphics.fillRectangle(textBackground);
            graphics.drawText(s, textPos);
          } else {
            // The text is rendered into a rotated image that is drawn and disposed right away.
            Image image = ImageUtilities
                    .createRotatedImageOfString(s, getFont(),
                            getForegroundColor(), getBackgroundColor());
            Point textPos = new Point(rect.x + textOffset, pos
                    - image.getBounds().height / 2);
            textBackground.setLocation(textPos);
            textBackground.setSize(image.getBounds().width, image.getBounds().height);
            // An even image height gets an extra pixel so the background balances around pos.
            textBackground.expand(1, 1 + (image.getBounds().height % 2 == 0 ? 1
                    : 0));
            graphics.fillRectangle(textBackground);
            graphics.drawImage(image, textPos);
            image.dispose();
          }
        }
      } else if (i % step % majorFactor == 0) {
        // Medium tick centred across the ruler. It is skipped when its start point falls inside
        // the background of the last drawn label.
        t = transposer
                .t(new Point((rect.getRight().x - mediumTickLength) / 2, pos));
        t2 = transposer.t(new Point((rect.getRight().x - mediumTickLength) / 2
                + mediumTickLength, pos));
        if (!textBackground.contains(t)) {
          graphics.drawLine(t, t2);
        }
      } else {
        t = transposer.t(new Point((rect.getRight().x - minorTickLength) / 2,
                pos));
        t2 = transposer.t(new Point((rect.getRight().x - minorTickLength) / 2
                + minorTickLength, pos));
        if (!textBackground.contains(t)) {
          graphics.drawLine(t, t2);
        }
      }
    }
    // Closing border along the client area's top edge, transposed for vertical rulers.
    graphics.setForegroundColor(ColorConstants.buttonDarker);
    graphics.drawLine(transposer.t(clientArea.getTopLeft()), transposer
            .t(clientArea.getTopRight().translate(-1, 0)));
  }

  /**
   * Returns how many subdivisions lie between medium ticks. Step 2 and any step not listed give 1,
   * which makes every unlabelled subdivision a medium tick. With step 10 and factor 5, the fifth
   * subdivision is medium and the others minor.
   */
  private int getMajorFactor(int step) {
    int majorFactor = 1;
    switch (step) {
      case 2:
        majorFactor = 1;
        break;
      case 4:
        majorFactor = 2;
        break;
      case 8:
      case 16:
        majorFactor = 4;
        break;
      case 5:
      case 10:
      case 20:
        majorFactor = 5;
        break;
    }
    return majorFactor;
  }

  private int computeStep(double unitSize, int units) {
    int step;
    // A fixed step is used only when it keeps subdivisions far enough apart.
    if (fixedStep > 0 && unitSize * units / fixedStep >= minLabelSpacing) {
      step = fixedStep;
    } else {
      // Otherwise the model's index is halved until a subdivision reaches minLabelSpacing pixels.
      // Example: unitSize 10, units 6 and index 10 give 6 px, too small, so step 5 gives 12 px.
      // Halving down to 0 is clamped to 1.
      step = model.getIndex();
      while (unitSize * units / step < minLabelSpacing) {
        step = step / 2;
        if (step == 0) {
          break;
        }
      }
      if (step == 0) {
        step = 1;
      }
    }
    return step;
  }

  private int computeUnits(double unitSize) {
    int units;
    // Units needed to span totalLength, rounded up: with unitSize 10, 47 / 10 = 4, plus 1 for the
    // remainder, gives 5.
    units = (int) (this.totalLength / unitSize);
    if (totalLength % unitSize != 0) {
      units++;
    }
    if (fixedInterval > 0) {
      // round up to the next multiple of the fixed interval
      int interval;
      // The loop body is empty: interval climbs by fixedInterval until it reaches units, so units
      // 5 with interval 2 gives 6.
      for (interval = fixedInterval; interval < units; interval += fixedInterval) {
      }
      units = interval;
    } else if (units != 1 && units % 2 != 0) {
      units++;
    }
    return units;
  }

  public void setHighlighted(boolean highlighted) {
    if (this.highlighted != highlighted) {
      this.highlighted = highlighted;
      repaint();
    }
  }

  public void setVertical(boolean isVertical) {
    this.vertical = isVertical;
    // Enabling the transposer only for vertical rulers lets paintFigure write every position along
    // y.
    transposer.setEnabled(isVertical);
  }

  public void setModel(UnitSystem model) {
    if (this.model != model) {
      this.model = model;
      cachedUnitSize = -1;
      repaint();
    }
  }

}
