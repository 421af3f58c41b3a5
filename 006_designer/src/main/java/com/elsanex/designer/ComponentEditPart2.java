/*
 * Edit part that keeps BaseEditPart's policies and adds a component policy plus a drag policy
 * under the role "PrimaryDrag Policy".
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public final class ComponentEditPart2 extends BaseEditPart
{

	public ComponentEditPart2(Object model)
	{
		super(model);
	}

	protected final void createEditPolicies()
	{
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy());
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}
}
