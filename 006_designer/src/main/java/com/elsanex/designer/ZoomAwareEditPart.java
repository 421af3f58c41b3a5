/*
 * A GEF graphical edit part that draws a RulerFigure for a GuideContainer model and keeps its
 * scale and layout size in step with the viewer's zoom. setParent captures the graphical viewer
 * once. activate then registers the part as a zoom and guide listener and adds it to the parent's
 * ElementHolder model, and deactivate reverses all three steps. refreshVisuals scales the figure
 * and sizes it to the unit size times the zoom. The part shows every model child when the band is
 * expanded and only a single child when it is collapsed, and it can be dragged only while
 * collapsed.
 */
package com.elsanex.designer;

import java.util.Arrays;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.requests.SelectionRequest;

public final class ZoomAwareEditPart extends AbstractGraphicalEditPart implements Refreshable2, Refreshable4, ZoomListener {
    
    /**
     * The viewer is set once in setParent. getZoomManager and getContentFigure dereference it, so
     * they need a non-null parent to have been set first.
     */
    private GraphicalViewer viewer;

    public ZoomAwareEditPart(Object model) {
        setModel(model);
    }

    @Override
    public final void activate() {
        // The zoom manager is reached through the viewer captured in setParent, so activation must
        // follow parenting.
        getZoomManager().addZoomListener(this);
        ((GuideContainer) getModel()).addGuideListener(this);
        getParentModel().addElement(this);
        super.activate();
    }
    
    protected final void createEditPolicies() {
    }

    protected final IFigure createFigure() {
        return new RulerFigure(isEditable(), getParentModel().getRoot(), ((GuideContainer) getModel()).isExpanded());
    }
    
    public final boolean isEditable() {
        return ((DesignRoot) getRoot()).isEditable();
    }

    @Override
    public final void deactivate() {
        // Teardown calls super first and then removes the three registrations that activate made.
        super.deactivate();
        getZoomManager().removeZoomListener(this);
        ((GuideContainer) getModel()).removeGuideListener(this);
        getParentModel().removeElement(this);
    }

    private RulerFigure getRulerFigure() {
        return (RulerFigure) getFigure();
    }

    public final ZoomManager getZoomManager() {
        return (ZoomManager) viewer.getProperty(ZoomManager.class.toString());
    }

    @Override
    public final void setParent(EditPart parent) {
        super.setParent(parent);
        // Only the first non-null parent sets the viewer, which is looked up as a property of the
        // parent's viewer, so later reparenting keeps the original viewer.
        if (getParent() != null && this.viewer == null) {
            this.viewer = (GraphicalViewer) getViewer().getProperty(GraphicalViewer.class.toString());
        }
    }

    @Override
    protected final void refreshVisuals() {
        double zoom = getZoomManager().getZoom();
        
        getRulerFigure().setScale(zoom);
        
        GraphicalEditPart parent = (GraphicalEditPart) getParent();
        IFigure fig = getFigure();
        // For example, a unit size of 20 at a zoom of 1.5 gives a layout constraint of 30.0.
        parent.setLayoutConstraint(this, fig, new Double(getBandModel().getUnitSize() * zoom));
    }
    
    public final void refreshAll() {
        refreshVisuals();
        refreshChildren();
    }
    
    /**
     * The passed zoom is not used, because refreshVisuals reads the current zoom again from the
     * manager.
     */
    public final void zoomChanged(double zoom) {
        refreshVisuals();
    }
    
    private ModelEditPart getParentPart() {
        return (ModelEditPart) getParent();
    }
    
    protected final ElementHolder getParentModel() {
        return (ElementHolder) getParentPart().getModel();
    }

    public final void refresh3() {
    }

    public final void dispose() {
        // Disposing resets the ruler's unit model to the parent model's root.
        getRulerFigure().setUnitModel(getParentModel().getRoot());
    }

    public final void release() {
        refreshChildren();
    }

    public final IFigure getContentFigure() {
        DesignerPageEditPart viewPart = (DesignerPageEditPart) viewer.getRootEditPart().getContents();
        return viewPart.getGuidelineFigure();
    }

    @Override
    protected final List getModelChildren() {
        if (getBandModel().isExpanded()) {
            return super.getModelChildren();
        } 
        else {
            // A collapsed band exposes a fixed-size, one-element list holding its single child.
            return Arrays.asList(getBandModel().getSingleChild());
        }
    }
    
    protected final GuideContainer getBandModel() {
        return (GuideContainer) getModel();
    }

    public final DragTracker getDragTracker(Request req) {
        if (getBandModel().isExpanded()) {
            // An expanded band returns no drag tracker, so it cannot be dragged as a whole.
            return null;
        }
        // A selection request started by any button other than 1 gets no tracker. Requests of any
        // other type skip this check and still get a BandDragTracker.
        if (req.getType().equals(RequestConstants.REQ_SELECTION) &&
            ((SelectionRequest) req).getLastButtonPressed() != 0x1) {
            // only the left mouse button starts a drag
            return null;
        }
        return new BandDragTracker(this);
    }

}
