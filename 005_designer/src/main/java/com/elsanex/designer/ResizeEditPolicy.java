/*
 * Resize policy for crosstab cells that handles a single axis, chosen by its direction value.
 * While active, it places a CellResizeHandle on the handle layer. During a matching resize drag,
 * it shows a dashed line spanning the parent at the new edge. The resize itself becomes a
 * ResizeCommand on the neighbouring cell: the previous cell for height changes, the next cell for
 * width changes. understandsRequest gates every path, so requests for the other axis pass through
 * untouched.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * EditPolicy responsible for giving feedback while an element is being resized.
 */
public class ResizeEditPolicy extends GraphicalEditPolicy
{
	/** 1: the host's height is resized; 16: the host's width is resized. */
	private final int direction;
	
	/**
	 * Added in activate and removed in deactivate.
	 */
	private IFigure handle;
	/**
	 * Created lazily by the first feedback update of a drag. It is removed and cleared when
	 * feedback is erased or the policy is deactivated.
	 */
	private IFigure feedback;

	public ResizeEditPolicy(int direction)
	{
		this.direction = direction;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editpolicies.GraphicalEditPolicy#activate()
	 */
	public void activate()
	{
		super.activate();
		handle = new CellResizeHandle((GraphicalEditPart) getHost(), direction, false);
		getLayer(LayerConstants.HANDLE_LAYER).add(handle);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.gef.editpolicies.GraphicalEditPolicy#deactivate()
	 */
	public void deactivate()
	{
		if (handle != null)
		{
			getLayer(LayerConstants.HANDLE_LAYER).remove(handle);
			handle = null;
		}
		if (feedback != null)
		{
			removeFeedback(feedback);
			feedback = null;
		}
		super.deactivate();
	}
	
	// Feedback methods
	
	private IFigure createFeedbackFigure()
	{
		IFigure cursorFigure = new Figure()
		{
			{
				setForegroundColor(ColorConstants.black);
			}
			public void paintFigure(Graphics graphics)
			{
				Rectangle r = getBounds();
				graphics.setLineStyle(Graphics.LINE_DASH);
				graphics.setLineWidth(1);
				// For direction 1 the line runs along the bottom edge. Otherwise it runs down the
				// right edge, one pixel inside the bounds.
				if (direction == 1)
				{
					graphics.drawLine(r.x, r.bottom()-1, r.right(), r.bottom()-1);
				}
				else {
					graphics.drawLine(r.right()-1, r.y, r.right()-1, r.bottom());
				}
			}
		};
		cursorFigure.setOpaque(false);
		Rectangle cursorBounds = getHostFigure().getBounds().getCopy();
		Rectangle parentBounds = getHostFigure().getParent().getBounds();
		// The host's bounds are stretched across the parent: the full width for direction 1, the
		// full height otherwise. The line then spans the whole row or column.
		if (direction == 1)
		{
			cursorBounds.x = parentBounds.x;
			cursorBounds.width = parentBounds.width;
		}
		else {
			cursorBounds.y = parentBounds.y;
			cursorBounds.height = parentBounds.height;
		}
		cursorFigure.setBounds(cursorBounds);
		addFeedback(cursorFigure);
		return cursorFigure;
	}

	private IFigure getFeedbackFigure()
	{
		if (feedback == null)
		{
			feedback = createFeedbackFigure();
		}
		return feedback;
	}

	public boolean understandsRequest(Request request)
	{
		if (RequestConstants.REQ_RESIZE.equals((request).getType()))
		{
			ChangeBoundsRequest changeBoundsRequest = (ChangeBoundsRequest) request; 
			// Accepted only as the pairs resize direction 5 with policy direction 1, or 24 with
			// 16. Any other request, or any other pairing, is refused.
			return ((changeBoundsRequest.getResizeDirection() == 5 && direction == 1)
				|| (changeBoundsRequest.getResizeDirection() == 24 && direction == 16));
		}
		else return false;
	}

	public Command getCommand(Request request)
	{
		Command command = null;
		if (understandsRequest(request))
		{
			command = createResizeCommand((ChangeBoundsRequest) request);
		}
		return command;
	}
	
	/**
	 * Direction 5 changes the height of the host cell's previous cell. Direction 24 changes the
	 * width of its next cell. Any other direction returns null.
	 */
	public Command createResizeCommand(ChangeBoundsRequest request)
	{
		ResizeCommand command = null;
		if (request.getResizeDirection() == 5)
		{
			command = new ResizeCommand(((CrosstabCellPart) getHost().getModel()).getPreviousCell());
			Dimension sizeDelta = request.getSizeDelta();
			getHostFigure().translateToRelative(sizeDelta);
			command.setHeightDelta(request.getSizeDelta().height);
		}
		else if (request.getResizeDirection() == 24)
		{
			command = new ResizeCommand(((CrosstabCellPart) getHost().getModel()).getNextCell());
			Dimension sizeDelta = request.getSizeDelta();
			getHostFigure().translateToRelative(sizeDelta);
			command.setWidthDelta(request.getSizeDelta().width);
		}
		return command;
	}

	public void showSourceFeedback(Request request)
	{
		if (understandsRequest(request))
		{
			updateFeedback((ChangeBoundsRequest) request);
		}
	}

	/**
	 * Recomputes the feedback line on each drag update. For example, a host 20 high with a size
	 * delta of 5 gives a 25-high box, so the dashed line sits at its bottom edge.
	 */
	public void updateFeedback(ChangeBoundsRequest request)
	{
		IFigure feedback = getFeedbackFigure();
		Rectangle cursorBounds = getHostFigure().getBounds().getCopy();
		// Copies are taken because translateToAbsolute changes its argument in place, and the
		// figures' own bounds must stay as they are.
		Rectangle parentBounds = getHostFigure().getParent().getBounds().getCopy();
		getHostFigure().translateToAbsolute(cursorBounds);
		getHostFigure().translateToAbsolute(parentBounds);
		Dimension sizeDelta = request.getSizeDelta();
		if (direction == 1)
		{
			cursorBounds.x = parentBounds.x;
			cursorBounds.width = parentBounds.width;
			cursorBounds.height += sizeDelta.height;
		}
		else {
			cursorBounds.y = parentBounds.y;
			cursorBounds.height = parentBounds.height;
			cursorBounds.width += sizeDelta.width;
		}
		// The absolute box is converted into the coordinates of the layer holding the feedback
		// before it is applied.
		feedback.getParent().translateToRelative(cursorBounds);
		feedback.setBounds(cursorBounds);
	}

	public void eraseSourceFeedback(Request request)
	{
		if (understandsRequest(request))
		{
			eraseFeedback((ChangeBoundsRequest) request);
		}
	}

	public void eraseFeedback(ChangeBoundsRequest request)
	{
		if (feedback != null)
		{
			removeFeedback(feedback);
		}
		// Clearing the field makes the next drag build a fresh feedback figure.
		feedback = null;
	}
}
