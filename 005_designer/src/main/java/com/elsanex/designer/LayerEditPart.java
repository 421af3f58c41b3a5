/*
 * A layer edit part whose figure has a companion BandTopLineFigure, shown on the GEF feedback
 * layer while the part is active.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.LayerConstants;

public class LayerEditPart extends AbstractLayerEditPart {
	
	private BandTopLineFigure feedbackHandle;
	
	public IFigure createFigure() {
		StyledElementFigure figure = new StyledElementFigure();
		// create a handle shown on the feedback layer
		feedbackHandle = new BandTopLineFigure(figure);
		return figure;
	}
	
	public void activate() {
		super.activate();
		getLayer(LayerConstants.FEEDBACK_LAYER).add(feedbackHandle);
	}
	
	public void deactivate() {
		// Mirrors activate, so the handle does not stay on the feedback layer after deactivation.
		getLayer(LayerConstants.FEEDBACK_LAYER).remove(feedbackHandle);		
		super.deactivate();
	}
		
}
