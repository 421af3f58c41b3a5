/*
 * Root graphical edit part for a crosstab element. It creates a transparent LayoutFigure with a
 * 5-pixel margin, whose feedback figure is placed on the feedback layer only while the part is
 * active. Its children are the element's child nodes, and the figure is resized to the element's
 * width and height on every visual or child refresh. While active it listens to the element's
 * selection model. Font-related property changes refresh all visuals, style changes refresh
 * element visuals, and any other property goes to the superclass.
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

public class ReportRootEditPart extends GraphicalModelEditPart
{
	private LayoutFigure reportFigure;
	private FeedbackFigureOwner feedbackFigure;
	/**
	 * Remembered from activate so deactivate unregisters from the same selection model.
	 */
	private JasperReportDesigner selectionModel;
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	public IFigure createFigure()
	{
		reportFigure = new LayoutFigure();
		reportFigure.setOpaque(false);
		reportFigure.setBorder(new MarginBorder(5));
		
		feedbackFigure = new FeedbackFigureOwner(reportFigure);
		reportFigure.setOwner(feedbackFigure);
		
		return reportFigure;
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	public void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE,new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE,new ContainerEditPolicy2());
	}
	
	/**
	 * @see org.eclipse.gef.EditPart#activate()
	 */
	public void activate()
	{
		super.activate();
		// The feedback figure is added after super.activate and removed before super.deactivate,
		// so it is present only while the part is active.
		getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackFigure);

		selectionModel = ((CrosstabElement)getModel()).getSelectionModel();
		selectionModel.addSelectionListener(this);
	}
	
	/**
	 * @see org.eclipse.gef.EditPart#deactivate()
	 */
	public void deactivate()
	{
		selectionModel.removeSelectionListener(this);
		selectionModel = null;

		getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackFigure);
		super.deactivate();
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getDragTracker(Request)
	 */
	public DragTracker getDragTracker(Request req)
	{
		if (req instanceof SelectionRequest)
		{
			// A selection request made with button number 3 deselects everything; any other press
			// starts a marquee selection.
			if (((SelectionRequest)req).getLastButtonPressed() == 3)
				return new DeselectAllTracker(this);
		}

		return new MarqueeDragTracker();
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
	 */
	public List getModelChildren()
	{
		CrosstabElement element = (CrosstabElement)getModel();
		return element.getChildNodes();
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshVisuals()
	 */
	public void refreshVisuals()
	{
		CrosstabElement element = (CrosstabElement)getModel();
		reportFigure.setReportSize(element.getWidth(),element.getHeight());
		
		super.refreshVisuals();
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#refreshChildren()
	 */
	public void refreshChildren()
	{
		CrosstabElement element = (CrosstabElement)getModel();
		// Resizes before the children are synchronized, so new child figures are laid out against
		// the current size.
		reportFigure.setReportSize(element.getWidth(),element.getHeight());
		
		super.refreshChildren();
		
		List children = getChildren();
		// Refreshes every child after synchronization, so existing children update as well as
		// added ones.
		for (int i = 0; i < children.size(); ++i)
		{
			((EditPart)children.get(i)).refresh();
		}
	}

	/**
	 * @see java.beans.PropertyChangeListener#propertyChange(PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName() == "report.defaultFont"
			|| evt.getPropertyName() == "report.font")
		{
			VisualRefresher.refreshAllVisuals(this);
		}
		else if (evt.getPropertyName() == "report.defaultStyle"
			|| evt.getPropertyName() == "report.style")
		{
			VisualRefresher.refreshElementVisuals(this);
		}
		else
			super.propertyChange(evt);
	}
}
