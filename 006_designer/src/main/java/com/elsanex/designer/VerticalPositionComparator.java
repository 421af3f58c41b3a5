package com.elsanex.designer;

import java.util.Comparator;

import org.eclipse.gef.GraphicalEditPart;

/**
 * Orders edit parts top to bottom by absolute y; subtracting the two y values could overflow only
 * for extreme coordinates.
 */
final class VerticalPositionComparator implements Comparator
{ 

   VerticalPositionComparator(BoundsUtil bordersutil)
   {
      owner = bordersutil;
   }

   public final int compare(Object obj, Object obj1)
   {
      return BoundsUtil.getAbsoluteBounds((GraphicalEditPart)obj).y - BoundsUtil.getAbsoluteBounds((GraphicalEditPart)obj1).y;
   }

   private BoundsUtil owner;
}
