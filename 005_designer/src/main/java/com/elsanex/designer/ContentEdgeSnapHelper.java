/*
 * Snaps a moved or resized rectangle to the inner edges of an edit part's content pane, meaning
 * its bounds minus insets, when an edge comes within about five units. snapRectangle tests each
 * requested side through snapDistance and collects the corrections in a delta rectangle in
 * content-pane coordinates. It then converts the delta to absolute coordinates and adds it to
 * result. Sides that snapped are cleared from the returned mask, so only the sides still unsnapped
 * are passed back.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;

public class ContentEdgeSnapHelper extends SnapToHelper {

    /**
     * Serves as both the snap range and the no-snap marker; any real correction is smaller in
     * absolute value, so it can never equal the marker.
     */
    static private final double SNAP_THRESHOLD= 5.001;

    private final GraphicalEditPart editPart;

    public ContentEdgeSnapHelper(GraphicalEditPart editPart) {
        this.editPart= editPart;
    }

    /**
     * Returns targetEdge minus current when that is within range, otherwise the marker: current 97
     * against target 100 gives 3, while current 90 gives 5.001.
     */
    private double snapDistance(double current, double targetEdge) {
        double dist= SNAP_THRESHOLD;  // returned when no snap applies


        double delta= targetEdge - current;
        if (Math.abs(delta) < SNAP_THRESHOLD) {
            dist= delta;
        }
        return dist;
    }


    public int snapRectangle(Request request, int snapLocations, PrecisionRectangle rect, PrecisionRectangle result) {
        double snapDistance;
        // Works on a copy, so rect itself is never changed.
        PrecisionRectangle req= rect.getPreciseCopy();
        PrecisionRectangle contentEdge= new PrecisionRectangle
                (editPart.getContentPane().getBounds().getCropped(editPart.getContentPane().getInsets()));

        PrecisionRectangle delta= new PrecisionRectangle();

        // Brings req into the coordinate system of the content pane's bounds, the same system
        // contentEdge uses.
        makeRelative(editPart.getContentPane(), req);
        makeRelative(editPart.getContentPane(), delta);

        boolean doneSnap= false;

        // EAST changes only the width, moving the right edge onto the content's right edge.
        if ((snapLocations & EAST) != 0) {
            snapDistance= snapDistance(req.preciseRight(), contentEdge.preciseRight());

            if (snapDistance != SNAP_THRESHOLD) {
                doneSnap= true;
                delta.preciseWidth+= snapDistance;
                snapLocations&= ~EAST;
            }
        }

        // If the left edge does not snap and HORIZONTAL is set, the right edge is tried instead;
        // either way the x position shifts.
        if ((snapLocations & (WEST | HORIZONTAL)) != 0) {
            snapDistance= snapDistance(req.preciseX, contentEdge.preciseX);
            if (snapDistance == SNAP_THRESHOLD) {
                if ((snapLocations & HORIZONTAL) != 0) {
                    snapDistance= snapDistance(req.preciseRight(), contentEdge.preciseRight());
                }
            }
            if (snapDistance != SNAP_THRESHOLD) {
                doneSnap= true;
                delta.preciseX+= snapDistance;
                // Without HORIZONTAL this is a west resize, so the width changes by the opposite
                // amount and the right edge stays put: x=2 against edge 0 gives x -2 and width +2.
                if ((snapLocations & HORIZONTAL) == 0) {
                    delta.preciseWidth-= snapDistance;
                }
                snapLocations&= ~(WEST | HORIZONTAL);
            }
        }

        // Applies the same rules as the horizontal case to the top edge, using the bottom edge as
        // the fallback and the height as the compensating size.
        if ((snapLocations & (NORTH | VERTICAL)) != 0) {
            snapDistance= snapDistance(req.preciseY, contentEdge.preciseY);
            if (snapDistance == SNAP_THRESHOLD) {
                if ((snapLocations & VERTICAL) != 0) {
                    snapDistance= snapDistance(req.preciseBottom(), contentEdge.preciseBottom());
                }
            }
            if (snapDistance != SNAP_THRESHOLD) {
                doneSnap= true;
                delta.preciseY+= snapDistance;
                if ((snapLocations & VERTICAL) == 0) {
                    delta.preciseHeight-= snapDistance;
                }
                snapLocations&= ~(NORTH | VERTICAL);
            }
        }

        // SOUTH changes only the height, moving the bottom edge onto the content's bottom edge.
        if ((snapLocations & SOUTH) != 0) {
            snapDistance= snapDistance(req.preciseBottom(), contentEdge.preciseBottom());
            if (snapDistance != SNAP_THRESHOLD) {
                doneSnap= true;
                delta.preciseHeight+= snapDistance;
                snapLocations&= ~SOUTH;
            }
        }

        // result is left untouched when no side snapped.
        if (doneSnap) {
            // Brings the int fields in line with the precise values before the conversion back to
            // absolute coordinates.
            delta.updateInts();
            makeAbsolute(editPart.getContentPane(), delta);
            result.preciseX+= delta.preciseX;
            result.preciseY+= delta.preciseY;
            result.preciseWidth+= delta.preciseWidth;
            result.preciseHeight+= delta.preciseHeight;
            result.updateInts();
        }

        // The mask now holds only the requested sides that did not snap.
        return snapLocations;
    } /* snapRectangle */

} /* ContentEdgeSnapHelper */
