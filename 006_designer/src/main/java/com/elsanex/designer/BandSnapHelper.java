/*
 * Snaps a dragged or resized rectangle to guide lines: x lines come from the ruler model and y
 * lines from the band node's property source. The input is copied into the content pane's inner
 * coordinates. Signed offsets to the nearest line within NO_SNAP build up in a delta rectangle,
 * and the converted delta is added to the caller's snap rectangle. Each direction that snapped is
 * cleared from the returned orientation.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.requests.GroupRequest;

public final class BandSnapHelper extends SnapToHelper {
  private static String snapEnabledKey = "BandSnapToGuidesHelper.isEnabled";

  /**
   * Serves both as the exclusive distance limit for a snap and as the value returned when no line
   * is within that limit; any real offset is smaller in magnitude, so the two never collide.
   */
  private static double NO_SNAP = 5.001;

  private PageEditPart bandFigure;
  /**
   * Both line arrays are loaded on first use and then kept for this helper's lifetime without
   * reloading.
   */
  private int[] xSnapLines;
  private int[] ySnapLines;

  public BandSnapHelper(PageEditPart bandFigure) {
    this.bandFigure = bandFigure;
  }

  private double snapSpan(int[] snapLines, double origin, double right, boolean vertical) {
    // Snaps the centre first, then the start, then the last pixel. For example origin 10 and right
    // 21 give end 20; the sum is 30, and 10-20 is even, so the centre stays 30/2 = 15.
    double end = right - 1;
    double center = origin + end;
    // An odd distance drops the sum by one so that center/2 lands on a whole pixel: origin 10 and
    // right 22 give end 21 and sum 31, and 10 - 21 = -11 is odd, so the centre becomes 30/2 = 15.
    if ((int) (origin - end) % 2 != 0) {
      center -= 1;
    }
    // try the center of the segment first, then its start, then its end
    double snap;
    if ((snap = nearestOffset(snapLines, center / 2d)) == NO_SNAP) {
      snap = nearestOffset(snapLines, origin);
    }
    if (snap == NO_SNAP) {
      snap = nearestOffset(snapLines, end);
    }
    return snap;
  }

  private static double nearestOffset(int[] snapLines, double value) {
    double minOffset = NO_SNAP;
    double minLine = NO_SNAP;
    for (int i = 0; i < snapLines.length; i++) {
      int line = snapLines[i];
      if (Math.abs(value - line) < minOffset) {
        minOffset = Math.abs(value - line);
        minLine = line - value;
      }
    }
    return minLine;
  }

  private int[] getYSnapLines() {
    if (ySnapLines == null) {
      ySnapLines = ( (BandNode) bandFigure.getModel() ).getPropertySource().getSnapLines();
    }
    return ySnapLines;
  }

  private int[] getXSnapLines() {
    if (xSnapLines == null) {
      xSnapLines = bandFigure.getRulerModel().getSnapLines();
    }
    return xSnapLines;
  }

  public final int snapRectangle(Request request,
                                 int snapOrientation,
                                 PrecisionRectangle precisionRectangle,
                                 PrecisionRectangle snapRectangle) {
    // A request that carries several edit parts is returned untouched, with nothing snapped.
    if (request instanceof GroupRequest && ((GroupRequest) request).getEditParts().size() > 1) {
      return snapOrientation;
    }

    PrecisionRectangle pRect = precisionRectangle.getPreciseCopy();

    makeRelative( bandFigure.getContentPane(), pRect);

    PrecisionRectangle snap = new PrecisionRectangle();
    makeRelative( bandFigure.getContentPane(), snap);

    double offset;
    // snap the left/right edge to a vertical gridline
    if ( ( (snapOrientation & HORIZONTAL) != 0) &&
        (offset = snapSpan(getXSnapLines(), pRect.preciseX, pRect.preciseRight(), true)) != NO_SNAP) {
      // Clearing the bit tells the caller this direction is handled, and the checks below see only
      // the bits still set.
      snapOrientation &= ~HORIZONTAL;
      snap.preciseX += offset;
    }
    // snap the top/bottom edge to a horizontal gridline
    if ( ( (snapOrientation & VERTICAL) != 0) &&
        (offset = snapSpan(getYSnapLines(), pRect.preciseY, pRect.preciseBottom(), false)) != NO_SNAP) {
      snapOrientation &= ~VERTICAL;
      snap.preciseY += offset;
    }
    // snap the left edge to a vertical gridline
    if ( ( (snapOrientation & WEST) != 0) &&
        (offset = nearestOffset(getXSnapLines(), pRect.preciseX)) != NO_SNAP) {
      snapOrientation &= ~WEST;
      // Moving the left edge keeps the right edge fixed: x 12 with a line at 10 gives offset -2,
      // so x moves by -2 and the width grows by 2.
      snap.preciseWidth -= offset;
      snap.preciseX += offset;
    }
    // snap the right edge to a vertical gridline
    if ( ( (snapOrientation & EAST) != 0) &&
        (offset = nearestOffset(getXSnapLines(), pRect.preciseRight() - 1)) != NO_SNAP) {
      snapOrientation &= ~EAST;
      snap.preciseWidth += offset;
    }
    // snap the top edge to a horizontal gridline
    if ( ( (snapOrientation & NORTH) != 0) &&
        (offset = nearestOffset(getYSnapLines(), pRect.preciseY)) != NO_SNAP) {
      snapOrientation &= ~NORTH;
      snap.preciseHeight -= offset;
      snap.preciseY += offset;
    }
    // snap the bottom edge to a horizontal gridline
    if ( ( (snapOrientation & SOUTH) != 0) &&
        (offset = nearestOffset(getYSnapLines(), pRect.preciseBottom() - 1)) != NO_SNAP) {
      snapOrientation &= ~SOUTH;
      snap.preciseHeight += offset;
    }

    snap.updateInts();
    makeAbsolute( bandFigure.getContentPane(), snap);

    // The deltas are added rather than assigned, so any correction already in the caller's
    // rectangle is kept.
    snapRectangle.preciseX += snap.preciseX;
    snapRectangle.preciseY += snap.preciseY;
    snapRectangle.preciseWidth += snap.preciseWidth;
    snapRectangle.preciseHeight += snap.preciseHeight;
    snapRectangle.updateInts();

    return snapOrientation;
  }

  /**
   * After the base translation, subtracts the pane's bounds origin and its top and left insets so
   * coordinates count from the pane's inner corner; makeAbsolute undoes these steps in reverse
   * order.
   */
  protected final void makeRelative(IFigure relative, Translatable t) {
    super.makeRelative(relative, t);
    t.performTranslate( -relative.getBounds().x - relative.getInsets().left,
                       -relative.getBounds().y - relative.getInsets().top);
  }

  protected final void makeAbsolute(IFigure relative, Translatable t) {
    t.performTranslate(relative.getBounds().x + relative.getInsets().left,
                       relative.getBounds().y + relative.getInsets().top);
    super.makeAbsolute(relative, t);
  }

}
