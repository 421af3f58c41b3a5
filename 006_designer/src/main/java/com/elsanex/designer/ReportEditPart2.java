/*
 * Root edit part of a crosstab view: its figure is a margin-bordered grid canvas whose guide
 * figure lives on the feedback layer while the part is active. Its children are the crosstab's
 * cell nodes, and every refresh first moves the grid origin to the current row and column group
 * counts. While active it observes the owning report, redrawing figures on font changes and leaf
 * figures on style changes.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.DeselectAllTracker;
import org.eclipse.gef.tools.MarqueeDragTracker;

public final class ReportEditPart2 extends ReportBaseEditPart
{
    private GridContainer canvas;
    private GuideFigure feedbackFigure;
    private ReportDesign observer;


    protected IFigure createFigure()
    {
        canvas = new GridContainer();
        canvas.setOpaque(false);
        canvas.setBorder(new MarginBorder(5));

        // The guide figure is created here but only added to the feedback layer in activate; it is
        // handed to the canvas as its controller.
        feedbackFigure = new GuideFigure(canvas);

        canvas.setController(feedbackFigure);

        return canvas;
    }


    protected void createEditPolicies()
    {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new RootContainerEditPolicy());
    }


    @Override
    public void activate()
    {
        super.activate();

        getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackFigure);

        // getModel must be a CrosstabNode; the report it belongs to is kept so deactivate can
        // remove the same observer.
        CrosstabNode reportNode = (CrosstabNode) getModel();

        observer = reportNode.getReport();

        observer.addObserver(this);
    }


    @Override
    public void deactivate()
    {
        // Runs only after activate, which set observer; cleanup mirrors activate in reverse before
        // the base deactivate.
        observer.removeObserver(this);

        observer = null;

        getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackFigure);

        super.deactivate();
    }


    public DragTracker getDragTracker(Request request)
    {
        // Button 3 (usually the right button) starts a deselect-all tracker so that click clears
        // the selection; any other press starts marquee selection.
        if (request instanceof SelectionRequest &&
            ((SelectionRequest) request).getLastButtonPressed() == 3)
        {
            return new DeselectAllTracker(this);
        }
        else
        {
            return new MarqueeDragTracker();
        }
    }


    @Override
    protected List getModelChildren()
    {
        CrosstabNode reportNode = (CrosstabNode) getModel();

        return reportNode.collectCellNodes();
    }


    @Override
    protected void refreshVisuals()
    {
        CrosstabNode reportNode = (CrosstabNode) getModel();

        // Example: 2 row groups and 1 column group give setOrigin(2, 1).
        canvas.setOrigin(reportNode.getRowGroupCount(),
            reportNode.getColumnGroupCount());

        super.refreshVisuals();
    }


    @Override
    protected void refreshChildren()
    {
        CrosstabNode reportNode = (CrosstabNode) getModel();

        canvas.setOrigin(reportNode.getRowGroupCount(),
            reportNode.getColumnGroupCount());

        // The base call adds, removes and reorders children but does not refresh ones it kept, so
        // the loop below updates all of them.
        super.refreshChildren();

        // Explicitly refresh all the children

        List children = getChildren();

        for (int i = 0; i < children.size(); i++)
        {
            EditPart child = (EditPart) children.get(i);

            child.refresh();
        }
    }


    /**
     * Handles property changes from the model implementation.
     */

    @Override
    public void propertyChange(PropertyChangeEvent e)
    {
        // The figures are refreshed whenever the report's default or
        // explicit font/style changes.

        if (e.getPropertyName() == "report.defaultFont" ||
            e.getPropertyName() == "report.font")
        {
            // Font and style changes are routed to EditPartRefresher; every other property falls
            // through to the base handler.
            EditPartRefresher.refreshFigures(this);
        }
        else if (e.getPropertyName() == "report.defaultStyle" ||
            e.getPropertyName() == "report.style")
        {
            EditPartRefresher.refreshLeafFigures(this);
        }
        else
        {
            super.propertyChange(e);
        }
    }
}
