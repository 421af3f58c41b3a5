/*
 * Tree edit part that adds the component and primary-drag edit policies for report elements on top
 * of the inherited ones.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ReportElementEditPart extends ModelTreeEditPart
{
	public ReportElementEditPart(Object model)
	{
		super(model);
	}

	public void createEditPolicies()
	{
		super.createEditPolicies();

		installEditPolicy(EditPolicy.COMPONENT_ROLE,new ElementComponentEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE,new DragPolicy());
	}
}
