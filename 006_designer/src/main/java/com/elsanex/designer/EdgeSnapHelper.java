/*
 * Snaps a moved or resized rectangle to the edges of the edit part's content pane, meaning its
 * bounds less its insets, when an edge lies closer than the threshold. snapRectangle checks the
 * east, west-or-horizontal, north-or-vertical and south strategies in that order. It gathers the
 * corrections in a delta rectangle and clears each strategy it satisfies. It then adds the
 * converted deltas to result and returns the strategies that are still unsatisfied.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;

/**
  * Helper object that snaps the edges of a rectangle to the edges
  * of the edit part's content pane
  */
public final class EdgeSnapHelper extends SnapToHelper
{
	/**
	 * This is the snap range and also the value nearestDelta returns when no snap applies. Real
	 * deltas are always strictly below it, so callers can compare against it exactly.
	 */
	private static final double SNAP_THRESHOLD = 5.001;
	
	private final GraphicalEditPart editPart;
	
	public EdgeSnapHelper(GraphicalEditPart editPart) {
		this.editPart = editPart;
	}
	
	/**
	 * Returns d2 - d1 when its magnitude is under the threshold, otherwise the threshold. For
	 * example, an edge at 97 against a parent edge at 100 gives 3, and an edge at 90 gives 5.001,
	 * meaning no snap.
	 */
	private static double nearestDelta(double d1, double d2)
	{
		double retVal = SNAP_THRESHOLD;
		double delta = d2 - d1;
		if (Math.abs(delta) < SNAP_THRESHOLD)
			retVal = delta;
		return retVal;
	}
	
	public final int snapRectangle(Request request, int snapStrategies, 
			PrecisionRectangle baseRect, PrecisionRectangle result)
	{
		PrecisionRectangle relativeRect = baseRect.getPreciseCopy();
                        
    PrecisionRectangle parentBounds = 
			new PrecisionRectangle(editPart.getContentPane().getBounds().getCropped(editPart.getContentPane().getInsets()));
	
		// Starts as an empty rectangle and collects only the corrections, not a full rectangle.
		PrecisionRectangle baseRel = new PrecisionRectangle();
	
		makeRelative(editPart.getContentPane(), relativeRect);
		makeRelative(editPart.getContentPane(), baseRel);
	
		double snapped;
		boolean changed = false;
	
		if ((snapStrategies & EAST) != 0)
		{
			snapped = nearestDelta(relativeRect.preciseRight(), parentBounds.preciseRight());
			if (snapped != SNAP_THRESHOLD)
			{
				baseRel.preciseWidth += snapped;
				snapStrategies &= ~EAST;
				changed = true;
			}
		}
	
		if ((snapStrategies & (WEST | HORIZONTAL)) != 0)
		{
			snapped = nearestDelta(relativeRect.preciseX, parentBounds.preciseX);
			// For a horizontal move, if the left edge is not near, the right edge is tried
			// instead; either way the whole rectangle shifts by the delta.
			if (snapped == SNAP_THRESHOLD && (snapStrategies & HORIZONTAL) != 0)
				snapped = nearestDelta(relativeRect.preciseRight(), parentBounds.preciseRight());
			
			if (snapped != SNAP_THRESHOLD)
			{
				baseRel.preciseX += snapped;
				// With WEST alone the left edge moves while the right edge stays fixed, so the
				// width changes by the opposite amount: x + 3 gives width - 3.
				if ((snapStrategies & HORIZONTAL) == 0)
					baseRel.preciseWidth -= snapped;
				snapStrategies &= ~(WEST | HORIZONTAL);
				changed = true;
			}
		}
	
		if ((snapStrategies & (NORTH | VERTICAL)) != 0)
		{
			snapped = nearestDelta(relativeRect.preciseY, parentBounds.preciseY);
			if (snapped == SNAP_THRESHOLD && (snapStrategies & VERTICAL) != 0)
				snapped = nearestDelta(relativeRect.preciseBottom(), parentBounds.preciseBottom());
			
			if (snapped != SNAP_THRESHOLD)
			{
				baseRel.preciseY += snapped;
				if ((snapStrategies & VERTICAL) == 0)
					baseRel.preciseHeight -= snapped;
				snapStrategies &= ~(NORTH | VERTICAL);
				changed = true;
			}
		}
	
		if ((snapStrategies & SOUTH) != 0)
		{
			snapped = nearestDelta(relativeRect.preciseBottom(), parentBounds.preciseBottom());
			if (snapped != SNAP_THRESHOLD)
			{
				baseRel.preciseHeight += snapped;
				snapStrategies &= ~SOUTH;
				changed = true;
			}
		}
	
		// When nothing snapped, result is left untouched.
		if (!changed)
			return snapStrategies;
	
		baseRel.updateInts();
	
		makeAbsolute(editPart.getContentPane(), baseRel);	
		// The deltas are added to result rather than replacing it.
		result.preciseX += baseRel.preciseX;
		result.preciseY += baseRel.preciseY;
		result.preciseWidth += baseRel.preciseWidth;
		result.preciseHeight += baseRel.preciseHeight;
		result.updateInts();
	
		return snapStrategies;
	}
	
}
