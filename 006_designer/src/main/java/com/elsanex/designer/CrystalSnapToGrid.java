package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Translatable;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;

public final class CrystalSnapToGrid extends SnapToGrid {

	/** 
	 * Constructs a SnapToGrid adapter for the given host.
	 * @param host the host
	 */
	public CrystalSnapToGrid(GraphicalEditPart host) {
		super(host);
	}

	/**
	 * @see org.eclipse.gef.SnapToGrid#makeRelative(org.eclipse.draw2d.IFigure, org.eclipse.draw2d.geometry.Translatable)
	 */
	protected final void makeRelative(IFigure figure, Translatable t) {
		// After the base conversion, coordinates are shifted by the figure's bounds origin plus
		// its top-left insets. This puts the grid origin at the client area.
		super.makeRelative(figure, t);

		// Shift by the figure's client-area origin.
		t.performTranslate(-figure.getBounds().x - figure.getInsets().left,
				-figure.getBounds().y - figure.getInsets().top);
	}

	/**
	 * @see org.eclipse.gef.SnapToHelper#makeAbsolute(org.eclipse.draw2d.IFigure, org.eclipse.draw2d.geometry.Translatable)
	 */
	protected final void makeAbsolute(IFigure figure, Translatable t) {
		// Undo the shift by the figure's client-area origin.
		t.performTranslate(figure.getBounds().x + figure.getInsets().left,
				figure.getBounds().y + figure.getInsets().top);
		// This mirrors makeRelative in reverse order: the local shift is undone first, then the
		// base conversion runs.
		super.makeAbsolute(figure, t);
	}

   /**
    * When the "gridSnapLikeCrystal" preference is on, the grid spacing is positive and an east or
    * south anchor is present, snapped edges end one unit short. For example, width 40 on a 10 grid
    * becomes 39.
    */
   public final int snapRectangle(Request request, int anchors, PrecisionRectangle baseRect, PrecisionRectangle result) {
      int snapLocations = super.snapRectangle(request, anchors, baseRect, result);

      // Optionally pull the snapped east/south edges back by one unit
      if (DesignerPlugin.getInstance().getPluginPreferences().getBoolean("gridSnapLikeCrystal")
            && gridX > 0 && ((anchors & SnapToHelper.SOUTH_EAST) != 0)) {
         if (((anchors & SnapToHelper.EAST) != 0)) {
            result.preciseWidth -= 1;
         }
         if (((anchors & SnapToHelper.SOUTH) != 0)) {
            result.preciseHeight -= 1;
         }

         // Keeps the integer fields in step with the adjusted precise width and height.
         result.updateInts();
      }
      return snapLocations;
   }


}
