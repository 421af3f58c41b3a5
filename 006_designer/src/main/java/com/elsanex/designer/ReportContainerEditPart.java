package com.elsanex.designer;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.SnapToHelper;

/**
 * Edit part for a frame element whose children are laid out by absolute bounds inside the report.
 */
public final class ReportContainerEditPart extends ElementEditPart
{
	private DashedBorderFigure feedback;

	protected final IFigure createFigure()
	{
		ElementModel2 frame = new ElementModel2();

		// The dashed outline is built here but only shown while the part is active, because
		// activate puts it on the feedback layer.
		feedback = new DashedBorderFigure( frame );

		return frame;
	}

	@Override
	protected final void createEditPolicies()
	{
		super.createEditPolicies();

		installEditPolicy( EditPolicy.LAYOUT_ROLE, new BoundsLayoutEditPolicy() );

		installEditPolicy( EditPolicy.CONTAINER_ROLE, new OrphanMoveEditPolicy() );

		installEditPolicy( EditPolicy.COMPONENT_ROLE, new DeleteEditPolicy() );
	}

	@Override
	public final void activate()
	{
		super.activate();
		// The outline goes on the feedback layer so it is drawn above the element figures, and
		// that layer only exists once the part is attached to a viewer.
		getLayer( LayerConstants.FEEDBACK_LAYER ).add( feedback );
	}

	@Override
	public final void deactivate()
	{
		// The outline is removed before super.deactivate so it is taken off while the part is
		// still in its viewer.
		getLayer( LayerConstants.FEEDBACK_LAYER ).remove( feedback );
		super.deactivate();
	}

	@Override
	protected final List getModelChildren()
	{
		FrameElement model = (FrameElement) getModel();
		return model.getLeafElements();
	}

	/**
	 * Delegates snap-to-helper lookups to the enclosing report edit part.
	 */
	@Override
	public final Object getAdapter( Class adapter )
	{
		if( adapter == SnapToHelper.class )
		{
			// The loop assumes a PageEditPart ancestor exists; a part outside a report makes the
			// walk reach a null parent and fail.
			PageEditPart reportPart = findReportPart( this );
			return reportPart.getAdapter( adapter );
		}
		return super.getAdapter( adapter );
	}

	/**
	 * Traverses up from the specified start edit part until we locate the
	 * PageEditPart ancestor.
	 */
	private static PageEditPart findReportPart( EditPart startPart )
	{
		EditPart parent = startPart.getParent();

		while( !( parent instanceof PageEditPart ) )
		{
			parent = parent.getParent();
		}

		return (PageEditPart) parent;
	}
}
