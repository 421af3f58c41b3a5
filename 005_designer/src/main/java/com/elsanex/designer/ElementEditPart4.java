package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/**
 * Edit part for a line element.
 * 
 */
public class ElementEditPart4 extends AbstractLayerEditPart {

	/**
	 * Creates a simple figure to represent a line element. 
	 * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
	 */
	public IFigure createFigure() {
		// The line element is drawn with a DiagonalLineFigure.
		return new DiagonalLineFigure();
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
