package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGrid;

/**
 * SnapToGrid that works relative to the container's client area and can
 * optionally shrink snapped sizes by one pixel.
 */
public class CrystalSnapToGrid extends SnapToGrid
{
	public CrystalSnapToGrid(GraphicalEditPart part)
	{
		super(part);
	}

	/**
	 * Overridden to make coordinates relative to the container's client
	 * area (its bounds' origin plus insets).
	 */
	public void makeRelative(IFigure container, Translatable t)
	{
		// Offsets are taken from the client area rather than the outer bounds, so grid lines start
		// inside the insets.
		super.makeRelative(container, t);
		t.performTranslate(
			-container.getBounds().x - container.getInsets().left,
			-container.getBounds().y - container.getInsets().top);
	}

	public void makeAbsolute(IFigure container, Translatable t)
	{
		// The exact inverse of makeRelative, applied in reverse order: translate back first, then
		// call the superclass.
		t.performTranslate(
			container.getBounds().x + container.getInsets().left,
			container.getBounds().y + container.getInsets().top);
		super.makeAbsolute(container, t);
	}

	/**
	 * When the "gridSnapLikeCrystal" preference is set, reduces the snapped
	 * width or height by one when the east or south edge is snapped.
	 */
	public int snapRectangle(Request request, int snapOrientation,
		PrecisionRectangle baseRect, PrecisionRectangle result)
	{
		int ret = super.snapRectangle(request, snapOrientation, baseRect, result);
		// gridX > 0 keeps the adjustment off when the grid is disabled. Only the east and south
		// edges are affected.
		if (DesignerPlugin.getInstance().getPluginPreferences().getBoolean("gridSnapLikeCrystal")
			&& gridX > 0 && (snapOrientation & (PositionConstants.EAST | PositionConstants.SOUTH)) != 0)
		{
			if ((snapOrientation & PositionConstants.EAST) != 0)
			{
				// For example, with a grid of 10, an east edge snapped to x=50 from x=0 gives
				// width 50, which becomes 49.
				result.preciseWidth -= 1;
			}
			if ((snapOrientation & PositionConstants.SOUTH) != 0)
			{
				result.preciseHeight -= 1;
			}
			// The precise fields are changed directly, so the integer fields must be synchronised
			// here or they would keep the unshrunk values.
			result.updateInts();
		}
		return ret;
	}
}
