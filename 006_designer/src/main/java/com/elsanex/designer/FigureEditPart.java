package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;

/**
 * Edit part showing an element figure with a feedback handle.
 */
public final class FigureEditPart extends ElementEditPart
{

	protected final IFigure createFigure()
	{
        final IFigure figure;
        
		figure = new BorderedBoxFigure();
        
		// The handle is built on the same figure and is added to the feedback layer when the part
		// activates.
		feedbackHandle = new FeedbackHandle(figure);

		return figure;
	}
    
    public final void activate()
    {
        super.activate();

        // Add a feedback handle to the selection feedback layer.
        getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackHandle);
    }
    
    /**
     * The handle is removed before the superclass deactivates.
     */
    public final void deactivate()
    {
        // Clean-up feedback handle.
        getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackHandle);
        
        super.deactivate();
    }

    private FeedbackHandle feedbackHandle;

}
