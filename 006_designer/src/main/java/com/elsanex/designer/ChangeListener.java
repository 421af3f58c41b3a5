package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.swt.graphics.Cursor;

/**
 * The part of one guide on a ruler: a marker on the ruler plus a dotted guide line across the
 * design. Its position is the guide's count scaled by the ruler's zoom. The guide tells it when it
 * moves ({@link #changed()}), the zoom manager when the zoom changes. The guide line lives on the
 * ruler part's content figure, not on the marker, so deactivate removes it separately.
 */
public class ChangeListener extends AbstractGraphicalEditPart implements ZoomListener {

    /** The guide line across the design. */
    private AncestorRuleFigure guideLine;

    /** When null, the drag cursor falls back to the marker's own cursor. */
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

    public void activate() {
        super.activate();
        // Registered with the guide while active; the zoom listener only when the ruler has a
        // zoom manager.
        getGuide().add(this);
        if (getZoomManager() != null) {
            getZoomManager().addZoomListener(this);
        }
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new FigureSelectionPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new AxisMoveEditPolicy());
    }

    protected IFigure createFigure() {
        // Location (-1, -1) with size 0 keeps both figures empty until refreshVisuals places them.
        Rectangle.SINGLETON.setLocation(-1, -1);
        Rectangle.SINGLETON.setSize(0, 0);
        // The orientation is read once, when the figure is created.
        BorderFigure marker = new BorderFigure(isHorizontal());
        marker.setBounds(Rectangle.SINGLETON);
        guideLine = new AncestorRuleFigure(marker);
        guideLine.setBounds(Rectangle.SINGLETON);
        getFeedbackLayer().add(guideLine);
        return marker;
    }

    public void deactivate() {
        if (getZoomManager() != null) {
            getZoomManager().removeZoomListener(this);
        }
        getGuide().remove(this);
        if (getGuideFigure().getParent() != null) {
            getGuideFigure().getParent().remove(getGuideFigure());
        }
        super.deactivate();
    }

    /** The cursor while dragging: the one set by the drag policy, else the marker's own. */
    public Cursor getCursor() {
        if (dragCursor == null) {
            return getFigure().getCursor();
        }
        return dragCursor;
    }

    public void setDragCursor(Cursor cursor) {
        dragCursor = cursor;
    }

    public DragTracker getDragTracker(Request request) {
        return new ElementDragTracker(this, this);
    }

    /** The figure guide lines and drag feedback are placed on: the ruler part's content figure. */
    public IFigure getFeedbackLayer() {
        return getRulerPart().getContentFigure();
    }

    /** The dotted line of the guide across the design. */
    public IFigure getGuideFigure() {
        return guideLine;
    }

    /** The guide's count scaled by the current zoom, if any (3 at zoom 1.5 gives 5). */
    public int getPosition() {
        int position = getGuide().getCount();
        if (getZoomManager() != null) {
            position = (int) Math.round(getZoomManager().getZoom() * position);
        }
        return position;
    }

    public ZoomManager getZoomManager() {
        return getRulerPart().getZoomManager();
    }

    /** True for a guide across the page (a horizontal line): its ruler is the vertical one. */
    public boolean isHorizontal() {
        return !((DesignRoot) getRoot()).isEditable();
    }

    protected void refreshVisuals() {
        setFigurePosition(getPosition());
    }

    /** Places the marker at a position in pixels; the ruler layout takes it as an Integer. */
    public void setFigurePosition(int position) {
        getRulerPart().setLayoutConstraint(this, getFigure(), new Integer(position));
    }

    /** The guide moved. */
    public void changed() {
        refreshVisuals();
    }

    public void zoomChanged(double zoom) {
        refreshVisuals();
    }
}
