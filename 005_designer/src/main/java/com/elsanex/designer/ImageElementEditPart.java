/*
 * Edit part that adds a component-role delete policy and a primary drag policy to the policies its
 * base class installs.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ImageElementEditPart extends ReportEditPart {

	public ImageElementEditPart(Object source) {
		super(source);
	}
	
	public void createEditPolicies() {
		super.createEditPolicies();
		
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentDeleteEditPolicy2());
        
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
	}

}
