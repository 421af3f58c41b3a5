package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.swt.graphics.Cursor;

/**
 * The part of one guide on a ruler: a marker on the ruler plus a dotted guide line across the
 * design, both following the guide's position (scaled by the zoom). The guide tells it when it
 * moves ({@link #changed()}); dragging the marker moves the guide or, off the ruler, deletes it.
 */
public class ChangeListener extends AbstractGraphicalEditPart {

    private AncestorRuleFigure guideLine;
    private Cursor dragCursor;

    public ChangeListener(ItemListener guide) {
        setModel(guide);
    }

    private ItemListener getGuide() {
        return (ItemListener) getModel();
    }

    private ZoomAwareEditPart getRulerPart() {
        return (ZoomAwareEditPart) getParent();
    }

    protected IFigure createFigure() {
        return new BorderFigure(isHorizontal());
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new FigureSelectionPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new AxisMoveEditPolicy());
    }

    public void activate() {
        super.activate();
        getGuide().add(this);
        getRulerPart().getContentFigure().add(getGuideFigure());
    }

    public void deactivate() {
        if (guideLine != null && guideLine.getParent() != null) {
            guideLine.getParent().remove(guideLine);
        }
        getGuide().remove(this);
        super.deactivate();
    }

    /** The guide moved: marker and line follow. */
    public void changed() {
        refreshVisuals();
    }

    protected void refreshVisuals() {
        setFigurePosition(getPosition());
    }

    /** The guide's position in screen pixels along the ruler section. */
    public int getPosition() {
        ZoomManager zoom = getZoomManager();
        int count = getGuide().getCount();
        return zoom == null ? count : (int) Math.round(count * zoom.getZoom());
    }

    /** Places the marker (and so the line) at a screen position along the ruler section. */
    public void setFigurePosition(int position) {
        IFigure marker = getFigure();
        if (marker.getParent() != null) {
            marker.getParent().setConstraint(marker, new Integer(position));
        }
        getGuideFigure().revalidate();
    }

    /** The dotted line of the guide across the design. */
    public IFigure getGuideFigure() {
        if (guideLine == null) {
            guideLine = new AncestorRuleFigure((BorderFigure) getFigure());
        }
        return guideLine;
    }

    public IFigure getFeedbackLayer() {
        return getLayer(LayerConstants.FEEDBACK_LAYER);
    }

    public ZoomManager getZoomManager() {
        return getRulerPart().getZoomManager();
    }

    /** True for a guide across the page: its ruler is the vertical one. */
    public boolean isHorizontal() {
        return !((DesignRoot) getRoot()).isEditable();
    }

    public Cursor getCursor() {
        return dragCursor;
    }

    /** The cursor shown while the marker is dragged (null for the default). */
    public void setDragCursor(Cursor cursor) {
        dragCursor = cursor;
    }

    public DragTracker getDragTracker(Request request) {
        return new ElementDragTracker(this, this);
    }
}
