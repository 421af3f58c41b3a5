package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.MarqueeDragTracker;

/**
 * The graphical part of a band on the design page: the band figure
 * holds the band's elements, placed by their bounds; the band can be resized by its bottom edge
 * and deleted; dragging on it selects by marquee, the right button opens the context menu.
 * Elements snap to the page grid, to the band's guides and to the guides across the page.
 */
public class PageEditPart extends ReportBaseEditPart {

    protected IFigure createFigure() {
        return new ChildLayoutInfo();
    }

    public DragTracker getDragTracker(Request request) {
        if (request instanceof SelectionRequest && ((SelectionRequest) request).getLastButtonPressed() == 3) {
            return new ContextDragTracker(this);
        }
        return new MarqueeDragTracker();
    }

    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new BoundsLayoutEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new OrphanMoveEditPolicy());
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new ResizeEditPolicy2());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy());
    }

    protected void refreshVisuals() {
        BandNode band = getModelNode();
        ChildLayoutInfo figure = (ChildLayoutInfo) getFigure();
        figure.setBandHeight(band.getHeight());
        figure.setBandName(band.getQualifiedName());
        figure.setRepeatable(band.isRepeatable());
        // No constraint: the page's layout stacks the bands.
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, figure, null);
    }

    /** The band's elements, those inside element groups included: a group has no figure of its own. */
    protected List getModelChildren() {
        return getModelNode().getLeafElements();
    }

    public void activate() {
        super.activate();
        // Repeatable bands are one column wide, so they follow the report's column width.
        if (getModelNode().isRepeatable()) {
            getDocument().addPropertyChangeListener(this);
        }
    }

    public void deactivate() {
        if (getModelNode().isRepeatable()) {
            getDocument().removePropertyChangeListener(this);
        }
        super.deactivate();
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName() == "children") {
            refreshChildren();
        } else if (event.getSource() == getModel() || "report.columnWidth".equals(event.getPropertyName())) {
            super.propertyChange(event);
        }
    }

    /**
     * The snap helpers of the band: with grid snapping the element edges and the grid, with guide
     * snapping the guides; none when snapping is off.
     */
    public Object getAdapter(Class key) {
        if (key == SnapToHelper.class) {
            List helpers = new ArrayList(3);
            Boolean snapToGrid = (Boolean) getViewer().getProperty("SnapToGrid.isEnabled");
            boolean grid = snapToGrid != null && snapToGrid.booleanValue();
            if (grid) {
                helpers.add(new EdgeSnapHelper(this));
            }
            Boolean snapToGuides = (Boolean) getViewer().getProperty("BandSnapToGuidesHelper.isEnabled");
            if (snapToGuides != null && snapToGuides.booleanValue()) {
                helpers.add(new BandSnapHelper(this));
            }
            if (grid) {
                helpers.add(new CrystalSnapToGrid(this));
            }
            if (helpers.isEmpty()) {
                return null;
            }
            if (helpers.size() == 1) {
                return helpers.get(0);
            }
            return new CompoundSnapToHelper((SnapToHelper[]) helpers.toArray(new SnapToHelper[helpers.size()]));
        }
        return super.getAdapter(key);
    }

    public BandNode getModelNode() {
        return (BandNode) getModel();
    }

    /** The guides across the page (the horizontal ruler's section between the margins). */
    public GuideContainer getRulerModel() {
        return getDocument().getGuidesModel().getSectionTwo();
    }
}
