/*
 * GEF edit part that draws a CrosstabCellNode with a CrosstabCellFigure and takes its child parts
 * from the node's children. refreshVisuals copies the node's data into the figure. The installed
 * policies handle child layout, orphaning moved children, and resizing the cell from its north and
 * east edges only. A right-button drag starts a context tracker, and grid snapping is offered only
 * while the viewer's snap property is on.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.CompoundSnapToHelper;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToHelper;
import org.eclipse.gef.requests.SelectionRequest;
import org.eclipse.gef.tools.MarqueeDragTracker;

/**
 * Edit part corresponding to crosstab cell elements.
 */
public final class ContainerEditPart4 extends ReportBaseEditPart
{
    protected final IFigure createFigure()
    {
        return new CrosstabCellFigure();
    }

    protected final void createEditPolicies()
    {
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new BoundsLayoutEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new OrphanMoveEditPolicy());
        // The two resize policies use distinct role keys; GEF keeps one policy per role, so
        // reusing a key would replace the first policy.
        installEditPolicy("Cell Resize North", new ResizeEditPolicy(PositionConstants.NORTH));
        installEditPolicy("Cell Resize East", new ResizeEditPolicy(PositionConstants.EAST));
    }

    protected final void refreshVisuals()
    {
        CrosstabCellNode cellNode = (CrosstabCellNode) getModel();
        CrosstabCellFigure cellFigure = (CrosstabCellFigure) getFigure();
        cellFigure.applyCellData(cellNode);
    }

    protected final List getModelChildren()
    {
        return ((CrosstabCellNode) getModel()).getChildren();
    }

    /**
     * A right click starts a context drag tracker; any other button uses a marquee.
     */
    public final DragTracker getDragTracker(Request request)
    {
        if (request instanceof SelectionRequest)
        {
            // Button 3 is the right mouse button in SWT.
            if (((SelectionRequest) request).getLastButtonPressed() == 3)
            {
                return new ContextDragTracker(this);
            }
        }

        return new MarqueeDragTracker();
    }

    public final Object getAdapter(Class key)
    {
        if (key == SnapToHelper.class)
        {
            Boolean flag = (Boolean) getViewer().getProperty("SnapToGrid.isEnabled");
            // If the viewer has no snap property, or it is false, no helper is returned and drags
            // are not snapped.
            if (flag == null || !flag.booleanValue())
            {
                return null;
            }
            // CompoundSnapToHelper asks its helpers in array order, so edge snapping is tried
            // before the grid.
            return new CompoundSnapToHelper(new SnapToHelper[]{new EdgeSnapHelper(this), new CrystalSnapToGrid(this)});
        }
        return super.getAdapter(key);
    }
}
