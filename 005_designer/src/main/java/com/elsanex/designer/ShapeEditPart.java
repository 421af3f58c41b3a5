package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/**
 * Edit part for a shape element drawn with a rounded figure.
 * 
 */
public class ShapeEditPart extends AbstractLayerEditPart {

	/**
	 * Creates the figure to represent this element. 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	public IFigure createFigure() {
		// The shape is drawn with a RoundedFigure.
		return new RoundedFigure();
	}

	/**
	 * Adds the default edit policies.
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createEditPolicies()
	 */
	public void createEditPolicies() {
		// No policies are added beyond the superclass defaults.
		super.createEditPolicies();
	}

}
// end of file
