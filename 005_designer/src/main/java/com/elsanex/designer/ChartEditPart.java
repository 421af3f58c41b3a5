/*
 * Edit part that shows a CrosstabCellPart model as a CellFigure and exposes the cell's child list
 * as its model children. It installs layout, container, and north and east resize policies.
 * Right-button drags get a CellDragTracker and every other drag gets a marquee. While the viewer's
 * grid is on, snapping combines a content-edge helper with a grid helper.
 */
package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.MarqueeDragTracker;

public class ChartEditPart extends ElementEditPart
{

	public IFigure createFigure()
	{
		CellFigure f = new CellFigure();
		return f;
	}

	public void createEditPolicies()
	{
		// Child create, add, move and clone requests inside the cell are turned into commands by
		// this policy.
		installEditPolicy("LayoutEditPolicy", new ReportLayoutEditPolicy());

		installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy());

		// Resizing policies
		installEditPolicy("Cell Resize North", new CellResizeEditPolicy(PositionConstants.NORTH));
		installEditPolicy("Cell Resize East", new CellResizeEditPolicy(PositionConstants.EAST));
	}

	public void refreshVisuals()
	{
		CrosstabCellPart model = (CrosstabCellPart) getModel();
		CellFigure figure = (CellFigure) getFigure();
		figure.applyElement(model);
	}

	public List getModelChildren()
	{
		CrosstabCellPart model = (CrosstabCellPart) getModel();
		return model.getChildList();
	}

	public DragTracker getDragTracker(Request req)
	{
		// presses of the right mouse button use the cell drag tracker
		if (req instanceof SelectionRequest)
		{
			SelectionRequest select = (SelectionRequest) req;
			if (select.getLastButtonPressed() == 3)
				return new CellDragTracker(this);
		}
		// Non-selection requests and the other mouse buttons both end up here.
		return new MarqueeDragTracker();
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Class key)
	{
		if (key == SnapToHelper.class)
		{
			// An unset property comes back null and is treated the same as a disabled grid.
			Boolean val = (Boolean) getViewer().getProperty(SnapToGrid.PROPERTY_GRID_ENABLED);
			if (val != null && val.booleanValue())
			{
				List<SnapToHelper> helpers = new ArrayList<SnapToHelper>();
				// CompoundSnapToHelper asks its helpers in array order, so edge snapping gets the
				// first chance and the grid only snaps what it leaves.
				helpers.add(new ContentEdgeSnapHelper(this));
				helpers.add(new CrystalSnapToGrid(this));
				return new CompoundSnapToHelper((SnapToHelper[]) helpers.toArray(new SnapToHelper[helpers.size()]));
			}
			// No helper at all means free, unsnapped dragging while the grid is off.
			return null;
		}
		return super.getAdapter(key);
	}
}
