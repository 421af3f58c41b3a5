/*
 * An edit part that keeps its superclass policies and adds its own for delete, drag, container and
 * tree-container roles.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ElementEditPart2 extends ReportEditPart {

	public ElementEditPart2(Object model) {
		super(model);
	}
		
	public void createEditPolicies() {
		// The superclass installs its policies first, so the calls below replace any policy
		// already held under the same role.
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ElementDeleteEditPolicy3());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerEditPolicy5());
		installEditPolicy("TreeContainerEditPolicy", new NullCreateEditPolicy());
	}
	
}
