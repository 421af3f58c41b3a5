/*
 * Edit part that adds a component-role selection policy and a primary drag policy to the policies
 * its base class installs.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ComponentEditPart3 extends ReportEditPart {

	public ComponentEditPart3(Object source) {
		super(source);
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentSelectionPolicy());
        
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());

	}

}
