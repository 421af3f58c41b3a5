package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.DeselectAllTracker;
import org.eclipse.gef.tools.MarqueeDragTracker;

/**
 * The main designer canvas area showing the page.
 * 
 *
 */
public final class DesignerPageEditPart extends ReportBaseEditPart
{
	/** Figure that implements the page interior and all children */
	private ResizableFigure contentPane;

	/** Figure that shows the page boundaries */
	private GridFigure pageLayer;

	/** Figure that shows report guidelines */
	private AncestorTrackingFigure guidelineFigure;

	/** Group children that currently have this edit part registered as a listener */
	private List listenedChildren = new ArrayList();

	/**
	 * (Overrides {@link ReportBaseEditPart#createFigure()}.)
	 */
	protected final IFigure createFigure()
	{
		Figure figure = new Figure();
		figure.setOpaque(false);
		figure.setLayoutManager(new FlowLayout());
		// The bottom margin leaves a 10-pixel gap below the page inside the flow layout.
		figure.setBorder(new MarginBorder(0,0,10,0));

		contentPane = new ResizableFigure();
		figure.add(contentPane);
		// The page and guideline layers are built around contentPane, so contentPane must exist
		// before these calls.
		createPageLayer(contentPane);
		createGuidelineLayer(contentPane);
		return figure;
	}

	/**
	 * Create a layer that shows the page.
	 * 
	 * @param contentPane the main figure to which this will be added
	 */
	private void createPageLayer(ResizableFigure contentPane)
	{
		pageLayer = new GridFigure(contentPane);
		pageLayer.setOpaque(true);
		pageLayer.setBackgroundColor(ColorConstants.white);
		// The page figure goes on a separate named layer rather than inside this figure, so it
		// draws apart from the band children.
		getLayer("Designer Page Layer").add(pageLayer);
	}

	/**
	 * Create a layer that shows guidelines.
	 * 
	 * @param contentPane the main figure to which this will be added
	 */
	private void createGuidelineLayer(ResizableFigure contentPane)
	{
		guidelineFigure = new AncestorTrackingFigure(contentPane);
		getLayer("Designer Guideline Layer").add(guidelineFigure);
	}

	/**
	 * (Overrides {@link ReportBaseEditPart#getContentPane()}.)
	 */
	public final IFigure getContentPane()
	{
		return contentPane;
	}

	/**
	 * @return the figure in which guidelines are drawn
	 */
	public final IFigure getGuidelineFigure()
	{
		return guidelineFigure;
	}

	/**
	 * Return the drag tracker for the specified request.
	 * <p>
	 * If the request is a {@link SelectionRequest} made with mouse button 3,
	 * a {@link DeselectAllTracker} is returned; otherwise a marquee drag
	 * tracker is returned.
	 * 
	 * @param request
	 *            the request being made
	 * @return the DragTracker for the request
	 */
	public final DragTracker getDragTracker(Request request)
	{
		// Mouse button 3 clears the selection. Any other button, or any non-selection request,
		// starts a marquee selection.
		if (request instanceof SelectionRequest
			&& ((SelectionRequest) request).getLastButtonPressed() == 3)
		{
			return new DeselectAllTracker(this);
		}
		return new MarqueeDragTracker();
	}

	/**
	 * (Overrides {@link org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()}.)
	 */
	protected final void createEditPolicies()
	{
		installEditPolicy(
			"ComponentEditPolicy",
			new RootComponentEditPolicy());
		installEditPolicy("ContainerEditPolicy", new DesignerFigureEditPart());
	}

	/**
	 * (Overrides {@link org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()}.)
	 */
	protected final List getModelChildren()
	{
		return ((ReportDesign) getModel()).getBands();
	}

	/**
	 * (Overrides {@link ReportBaseEditPart#refreshVisuals()}.)
	 */
	protected final void refreshVisuals()
	{
		ReportDesign design = (ReportDesign) getModel();
		contentPane.setPageWidth(design.getPageWidth2());
		contentPane.setPageHeight(design.getPageHeight());
		contentPane.setLeftMargin(design.getLeftMargin2());
		contentPane.setRightMargin(design.getRightMargin2());
		contentPane.setTopMargin(design.getTopMargin());
		contentPane.setBottomMargin(design.getBottomMargin());
		contentPane.setColumnCount(design.getColumnCount());
		contentPane.setColumnSpacing(design.getColumnSpacing());
		contentPane.setColumnWidth(design.getColumnWidth());
		// The page layer is marked dirty before revalidating, so it redraws with the new page
		// dimensions.
		pageLayer.setDirty(true);
		contentPane.revalidate();
		pageLayer.revalidate();
		pageLayer.repaint();
		guidelineFigure.revalidate();
		guidelineFigure.repaint();
	}

	/**
	 * (Overrides {@link ReportBaseEditPart#propertyChange(PropertyChangeEvent)}.)
	 */
	public final void propertyChange(PropertyChangeEvent ev)
	{
		// Events from the viewer carry display settings such as the grid and margins. All other
		// events come from the model.
		if (ev.getSource() == getViewer())
		{
			String propName = ev.getPropertyName();
			if (propName.equals("SnapToGrid.GridSpacing")
				|| propName.equals("SnapToGrid.isVisible"))
			{
				updateGridSnap();
			} else if (propName
				.equals("com.elsanex.designer.marginsVisible"))
			{
				updateMarginsVisible();
			}
		} else
		{
			// When the root node's children change, listeners are moved so that each current group
			// child is listened to once.
			if (ev.getPropertyName() == "children")
			{
				if (ev.getSource() == ((ReportDesign) getModel()).getRootNode())
				{
					removeChildListeners();
					addChildListeners();
				}
				super.propertyChange(ev);
			} else if (ev.getPropertyName() == "report.font"
				|| ev.getPropertyName() == "report.defaultFont")
			{
				// A font change refreshes every figure, while a style change refreshes only the
				// leaf figures.
				EditPartRefresher.refreshFigures(this);
			} else if (ev.getPropertyName() == "report.style"
				|| ev.getPropertyName() == "report.defaultStyle")
			{
				EditPartRefresher.refreshLeafFigures(this);
			} else
			{
				super.propertyChange(ev);
			}
		}
	}

	/**
	 * (Overrides {@link ReportBaseEditPart#register()}.)
	 */
	protected final void register()
	{
		super.register();
		getViewer().addPropertyChangeListener(this);
		// The current grid and margin settings are applied right after registering, since no
		// property event has fired yet.
		updateGridSnap();
		updateMarginsVisible();
	}

	/**
	 * (Overrides {@link ReportBaseEditPart#unregister()}.)
	 */
	protected final void unregister()
	{
		// Listeners are removed before super.unregister, the reverse of the order used in
		// register.
		getViewer().removePropertyChangeListener(this);
		super.unregister();
	}

	/**
	 * (Overrides {@link ReportBaseEditPart#activate()}.)
	 */
	public final void activate()
	{
		super.activate();
		((ReportDesign) getModel())
			.getRootNode()
			.addPropertyChangeListener(this);
		addChildListeners();
	}

	/**
	 * (Overrides {@link ReportBaseEditPart#deactivate()}.)
	 */
	public final void deactivate()
	{
		// Teardown runs in the reverse order of activate: child listeners first, then the root
		// node listener, then super.
		removeChildListeners();
		((ReportDesign) getModel())
			.getRootNode()
			.removePropertyChangeListener(this);
		super.deactivate();
	}

	/**
	 * Add listeners to all the group children.
	 */
	private void addChildListeners()
	{
		List children =
			((ReportDesign) getModel()).getRootNode().getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			GroupElement childElement = (GroupElement) children.get(i);
			childElement.addPropertyChangeListener(this);
		}
		listenedChildren = new ArrayList(children);
	}

	/**
	 * Remove listeners from all the group children.
	 */
	private void removeChildListeners()
	{
		List children = listenedChildren;
		for (int i = 0; i < children.size(); i++)
		{
			GroupElement childElement = (GroupElement) children.get(i);
			childElement.removePropertyChangeListener(this);
		}
		listenedChildren = new ArrayList();
	}

	/**
	 * Update the feedback layer to reflect the current grid snap settings.
	 */
	private void updateGridSnap()
	{
		// The grid stays hidden when the viewer has no visibility property.
		boolean isVisible = false;
		Boolean tmp =
			(Boolean) getViewer().getProperty(
				"SnapToGrid.isVisible");
		if (tmp != null)
		{
			isVisible = tmp.booleanValue();
		}
		Dimension gridDim =
			(Dimension) getViewer().getProperty(
				"SnapToGrid.GridSpacing");
		pageLayer.setGrid(isVisible, gridDim.width, gridDim.height);
	}

	/**
	 * Update the feedback layer to reflect the margins settings.
	 */
	private void updateMarginsVisible()
	{
		// Margins are shown when the viewer has no margins property. This default is the opposite
		// of the grid's.
		boolean isVisible = true;
		Boolean tmp =
			(Boolean) getViewer().getProperty(
				"com.elsanex.designer.marginsVisible");
		if (tmp != null)
		{
			isVisible = tmp.booleanValue();
		}
		contentPane.setMarginsVisible(isVisible);
	}
}
