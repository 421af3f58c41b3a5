package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Resize handle for one edge of a crosstab cell: edge NORTH handles resize direction NORTH_SOUTH,
 * and edge EAST handles direction EAST_WEST.
 */
public final class ResizeEditPolicy extends GraphicalEditPolicy {

	final int edge;
	
	private IFigure handleFigure;
	private IFigure feedbackFigure;

	public ResizeEditPolicy(int edge) {
		this.edge = edge;
	}
	
	@Override
	public final void activate() {
		super.activate();
		// The handle goes on the handle layer and is removed in deactivate.
		handleFigure = new ResizeHandle((GraphicalEditPart) getHost(), edge, false);
	  getLayer("Handle Layer").add(handleFigure);
	}
	
	/**
	 * Removes the handle and any feedback still shown, before the base class deactivates.
	 */
	@Override
	public final void deactivate() {
		if (handleFigure != null) {
			getLayer("Handle Layer").remove(handleFigure);
			handleFigure = null;
		}
		if (feedbackFigure != null) {
			removeFeedback(feedbackFigure);
			feedbackFigure = null;
		}
		super.deactivate();
	}
	
	private IFigure createFeedbackFigure()	{
		FeedbackFigure figure = new FeedbackFigure(this);
		figure.setOpaque(false);
		// Setup the feedback bounds
		Rectangle rect = getHostFigure().getBounds().getCopy();
		Rectangle parentBounds = getHostFigure().getParent().getBounds();
		// The feedback band spans the parent across the axis that is not being resized.
		if(edge == PositionConstants.NORTH)
		{
			//Span the full width of the parent
			rect.x = parentBounds.x;
			rect.width = parentBounds.width;
		}
		else
		{
			//Span the full height of the parent
			rect.y = parentBounds.y;
			rect.height = parentBounds.height;
		}
		figure.setBounds(rect);
		addFeedback(figure);
		return figure;
	}
		
	private IFigure getOrCreateFeedback() {
		if(feedbackFigure == null) {
			feedbackFigure = createFeedbackFigure();
		}
		return feedbackFigure;
	}

	/**
	 * Checks if the <code>request</code> is a resize request in the direction
	 * handled by this policy.
	 * 
	 * @param request
	 *          the Request
	 * @return true if understands the request
	 */
	public final boolean understandsRequest(Request request)
	{
		if(REQ_RESIZE.equals(request.getType()))
		{
			ChangeBoundsRequest cbreq = (ChangeBoundsRequest) request;
			// A request is accepted only when its direction matches this policy's edge.
			if((cbreq.getResizeDirection() == PositionConstants.NORTH_SOUTH && edge == PositionConstants.NORTH) 
					|| (cbreq.getResizeDirection() == PositionConstants.EAST_WEST && edge == PositionConstants.EAST))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Gets the resize command for the request.
	 * @param request the Request
	 * @return a resize Command, or <code>null</code> 
	 */
	public final Command getCommand(Request request)
	{
		if(understandsRequest(request))
		{
			return createResizeCommand((ChangeBoundsRequest)request);
		}
	  return null;
	}
	
	/**
	 * Creates the resize command for this request
	 */
	private Command createResizeCommand(ChangeBoundsRequest cbrequest)
	{
	  ResizeCommand command = null;
	  // A vertical drag resizes the cell below this one, by the height delta only.
	  if(cbrequest.getResizeDirection() == PositionConstants.NORTH_SOUTH)
	  {
	  	CrosstabCellNode cellModel = (CrosstabCellNode)getHost().getModel();
	    command = new ResizeCommand(cellModel.getNextCellDown());
	    Dimension sizeDelta = cbrequest.getSizeDelta();
	    // The delta is converted in place, so the getSizeDelta() read after it sees the relative
	    // value.
	    getHostFigure().translateToRelative(sizeDelta);
	    command.setHeightChange(cbrequest.getSizeDelta().height);
	  }
	  else if(cbrequest.getResizeDirection() == PositionConstants.EAST_WEST)
	  {
	  	// A horizontal drag resizes the next cell, by the width delta only.
	  	CrosstabCellNode cellModel = (CrosstabCellNode)getHost().getModel();
	    command = new ResizeCommand(cellModel.getNextCell());
	    Dimension sizeDelta = cbrequest.getSizeDelta();
	    getHostFigure().translateToRelative(sizeDelta);
	    command.setWidthChange(cbrequest.getSizeDelta().width);
	  }
	  // Null when the direction is neither 5 nor 24.
	  return command;
	}
	
	public final void showSourceFeedback(Request request) {
		if(!understandsRequest(request)) return;

		updateFeedback((ChangeBoundsRequest) request);
	}

	/**
	 * Updates the source feedback.
	 * @param cbrequest to determine feedback information
	 */
	private void updateFeedback(ChangeBoundsRequest cbrequest)
	{
		IFigure feedback = getOrCreateFeedback();
		Rectangle rect = getHostFigure().getBounds().getCopy();
	  Rectangle parentBounds = getHostFigure().getParent().getBounds().getCopy();
		// Bounds are taken to absolute coordinates, then back into the feedback layer's
		// coordinates.
		getHostFigure().translateToAbsolute(rect);
		getHostFigure().translateToAbsolute(parentBounds);
	  
	  Dimension sizeDelta = cbrequest.getSizeDelta();
	  //Just adjust the height or width if required
	  if(edge == PositionConstants.NORTH)
	  {
	  	//Span the parent's width and increase the height
	  	rect.x = parentBounds.x;
	  	rect.width = parentBounds.width;
	  	// For example, a height of 20 with a delta of 5 gives a band 25 high across the parent's
	  	// full width.
	  	rect.height += sizeDelta.height;
	  }
	  else
	  {
	  	//Span the parent's height and increase the width
		  rect.y = parentBounds.y;
		  rect.height = parentBounds.height;
	  	rect.width += sizeDelta.width;
	  }
	  
	  feedback.getParent().translateToRelative(rect);
	  feedback.setBounds(rect);
	}

	public final void eraseSourceFeedback(Request request) {
		if(!understandsRequest(request)) return;
		// The figure is dropped, so the next feedback builds a new one.
		if(feedbackFigure != null) removeFeedback(feedbackFigure);
	  feedbackFigure = null;
	}

	private void clearFeedback() {
	  if(feedbackFigure != null) removeFeedback(feedbackFigure);
	  feedbackFigure = null;
	}

}
