/*
 * Shows resize feedback for a band's edit part. On activation it puts a BandResizeHandle on the
 * handle layer, and while a resize is dragged it draws a dashed line where the band's new bottom
 * edge will be. The feedback figure is created on the first showResizeFeedback, reused for later
 * updates, and removed on erase or deactivate. Only REQ_RESIZE is understood: getCommand turns it
 * into a ResizeBandCommand with the band and height delta. The feedback height never drops below
 * the band's minimum height.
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
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * Edit policy for displaying feedback when a Band is resized.
 */
public class ResizeFeedbackPolicy extends GraphicalEditPolicy
{
    /**
     * Lives from activate until deactivate.
     */
    private IFigure handleFigure;
    /**
     * Null whenever no resize feedback is shown.
     */
    private IFigure feedbackFigure;

    public ResizeFeedbackPolicy()
    {
    }

    public void activate()
    {
        super.activate();
        
        // Add resize handle feedback
        
        handleFigure = new BandResizeHandle((GraphicalEditPart)getHost(), 1, true);

        // The handle stays on this layer until deactivate removes it.
        getLayer(LayerConstants.HANDLE_LAYER).add(handleFigure);
    }

    public void deactivate()
    {
        if (handleFigure != null)
        {
            getLayer(LayerConstants.HANDLE_LAYER).remove(handleFigure);
            
            handleFigure = null;
        }

        // Feedback still shown when the policy is deactivated is removed so it does not linger on
        // the feedback layer.
        if (feedbackFigure != null) {
            removeFeedback(feedbackFigure);
            
            feedbackFigure = null;
        }

        super.deactivate();
    }

    /**
     * Creates new feedback figure.
     */
    private IFigure createFeedbackFigure()
    {
    		IFigure figure = new Figure()
    		{
    				{
    						setForegroundColor(ColorConstants.black);
    				}
    			
			public void paintFigure(Graphics g)
			{
				Rectangle bounds = getBounds();
				
				g.setLineStyle(Graphics.LINE_DASH);
				g.setLineWidth(1);
				
				// Only a one-pixel dashed line, one pixel above the bottom of the bounds, is
				// drawn, so the figure marks the new bottom edge instead of outlining the band.
				g.drawLine(bounds.x, bounds.bottom() - 1, bounds.right(), bounds.bottom() - 1);
			}
		}; 

		// Not opaque, so the band content beneath stays visible.
		figure.setOpaque(false);
		
		// Set size of feedback figure

		int bandMinimumHeight = ((BandPart)getHost().getModel()).getMinimumHeight(); 
		Rectangle hostBounds = getHostFigure().getBounds().getCopy();
		Rectangle parentBounds = getHostFigure().getParent().getBounds();
		
		// The line spans the full width of the parent figure, not just the band.
		hostBounds.x = parentBounds.x;
		hostBounds.width = parentBounds.width;
		
		if (hostBounds.height < bandMinimumHeight)
		{
			hostBounds.height = bandMinimumHeight;
		}
		
		figure.setBounds(hostBounds);
		
		// Add the feedback figure
		
		addFeedback(figure);
		
		return figure;
    }

    /**
     * Gets existing feedback figure, or creates a new one.
     */
    private IFigure getFeedbackFigure()
    {
        if (feedbackFigure == null)
        {
		    // The bounds set at creation are replaced right away by showResizeFeedback, which
		    // calls this and then setBounds.
		    feedbackFigure = createFeedbackFigure();
        }
        
        return feedbackFigure;
    }

    public boolean understandsRequest(Request request)
    {
        if (REQ_RESIZE.equals(request.getType()))
        {
            return true;
        }

        return false;
    }

    public Command getCommand(Request request)
    {
        Command command = null;
        
        if (REQ_RESIZE.equals(request.getType()))
        {
            command = createResizeCommand((ChangeBoundsRequest)request);
        }

        return command;
    }

    /**
     * Creates command to execute an actual resize.
     */
    public Command createResizeCommand(ChangeBoundsRequest request)
    {
        ResizeBandCommand resizeCommand = null;
        
        // Only requests with resize direction 5 yield a command; for any other direction the
        // method returns null.
        if (request.getResizeDirection() == 5)
        {
            resizeCommand = new ResizeBandCommand();
            
            resizeCommand.setBand((BandPart)getHost().getModel());
            
           	Dimension sizeDelta = request.getSizeDelta();
        		getHostFigure().translateToRelative(sizeDelta);
            
            // Only the height part of the delta goes into the command; width changes are ignored.
            resizeCommand.setDelta(request.getSizeDelta().height);
        }

        return resizeCommand;
    }

    public void showSourceFeedback(Request request)
    {
        if (REQ_RESIZE.equals(request.getType()))
        {
            showResizeFeedback((ChangeBoundsRequest)request);
        }
    }
  
    public void showResizeFeedback(ChangeBoundsRequest request)
    {
        IFigure feedback = getFeedbackFigure();

        int bandMinimumHeight = ((BandPart)getHost().getModel()).getMinimumHeight(); 
        Dimension minSize = new Dimension(0, bandMinimumHeight);
        
				// The minimum is converted to absolute coordinates to compare with the absolute
				// bounds below; if the figure chain scales by 2, a minimum of 20 becomes 40.
				getHostFigure().translateToAbsolute(minSize);
				
				int minHeight = minSize.height;
				
        Rectangle feedbackBounds = getHostFigure().getBounds().getCopy();
				Rectangle parentBounds = getHostFigure().getParent().getBounds().getCopy();
				
				getHostFigure().translateToAbsolute(feedbackBounds);
				getHostFigure().translateToAbsolute(parentBounds);
       
				feedbackBounds.x = parentBounds.x;
				feedbackBounds.width = parentBounds.width;
 
				Dimension sizeDelta = request.getSizeDelta();
				// The request's size delta is in absolute coordinates. Example: a band 50 high
				// dragged by -40 gives 10, which is raised to a minimum of 20.
				feedbackBounds.height += sizeDelta.height;
				
        if (feedbackBounds.height < minHeight)
        {
            feedbackBounds.height = minHeight;
        }

				// Converted back to the coordinates of the layer holding the feedback figure
				// before the bounds are set.
				feedback.getParent().translateToRelative(feedbackBounds);
        feedback.setBounds(feedbackBounds);
    }

    public void eraseSourceFeedback(Request request)
    {    	
        if (REQ_RESIZE.equals(request.getType()))
        {
            eraseResizeFeedback((ChangeBoundsRequest)request);
        }
    }

    public void eraseResizeFeedback(ChangeBoundsRequest request)
    {
        if (feedbackFigure != null)
        {
            removeFeedback(feedbackFigure);
        }
        
        // Cleared so the next showResizeFeedback creates a fresh figure.
        feedbackFigure = null;
    }
    
}
