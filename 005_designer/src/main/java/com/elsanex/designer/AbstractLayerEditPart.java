/*
 * Base edit part for layer elements: each visual refresh makes the model's bounds this figure's
 * layout constraint in the parent, then restyles the figure from the current style and model.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

public abstract class AbstractLayerEditPart
	extends ElementEditPart
{
	
	public void refreshVisuals()
	{
		ReportElement2 node = (ReportElement2)getModel();
		Rectangle bounds = node.getBounds();
		
		((GraphicalEditPart)getParent()).setLayoutConstraint(this, figure, bounds);
		
		((PenStyledFigure)figure).initFrom(getStyle(), node);
	}

	public void createEditPolicies()
	{
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy2());
	}

}
