/*
 * Report edit part that, after the inherited policies, installs container, component-delete and
 * primary-drag policies, replacing any policy the superclass put in the same role.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * ElementEditPart3
 * 
 */
public class ElementEditPart3 extends ReportEditPart 
{

	public ElementEditPart3(Object model){
		super(model);
	}

	public void createEditPolicies(){
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new DefaultFormat());
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentDeleteEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
	}

}
