/*
 * Comparator that orders graphical edit parts by the y of their absolute bounds, smaller y first;
 * parts with equal y compare as zero.
 */
package com.elsanex.designer;

import java.util.Comparator;

import org.eclipse.gef.GraphicalEditPart;

final class VerticalPositionComparator implements Comparator
{ 

   VerticalPositionComparator(BoundsUtil owner)
   {
      this.owner = owner;
   }

   public final int compare(Object first, Object second)
   {
      return BoundsUtil.getAbsoluteBounds((GraphicalEditPart)first).y - BoundsUtil.getAbsoluteBounds((GraphicalEditPart)second).y;
   }

   private BoundsUtil owner;
}
