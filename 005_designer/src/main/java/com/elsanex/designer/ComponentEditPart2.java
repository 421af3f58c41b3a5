/*
 * Adds a component-role policy for deleting the element and a drag policy under a custom key, on
 * top of the inherited policies.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ComponentEditPart2 extends ReportEditPart {

	public ComponentEditPart2(Object model) {
		super(model);
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ElementDeleteEditPolicy2());
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}

}
