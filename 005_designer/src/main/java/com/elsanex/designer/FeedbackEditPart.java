package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/**
 * Edit part whose figure is a box border, with a corner-mark figure that follows it on the
 * feedback layer.
 */
public class FeedbackEditPart extends AbstractLayerEditPart {

	private CornerMarkFigure feedbackFigure;
	
	public IFigure createFigure() {
		BoxBorderFigure frame = new BoxBorderFigure();
		feedbackFigure = new CornerMarkFigure(frame);
		return frame;
	}

	public void activate() {
		super.activate();
		// Adds the figure made in createFigure, so it depends on that call having come first.
		this.getLayer("Feedback Layer").add(feedbackFigure);
	}
	
	public void deactivate() {
		this.getLayer("Feedback Layer").remove(feedbackFigure);
		super.deactivate();
	}
	
}
