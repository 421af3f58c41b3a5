/*
 * Edit part that adds delete, drag and container editing to the policies BaseEditPart installs.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Installs some EditPolicies.
 * 
 */
public final class PolicyInstallingEditPart extends BaseEditPart {

	public PolicyInstallingEditPart(Object model) {
		super(model);
	}

	protected final void createEditPolicies() {
		// The base policies go in first; GEF replaces any policy already under the same role, so
		// these four take precedence.
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteComponentEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ReportContainerEditPolicy());
		installEditPolicy("TreeContainerEditPolicy", new ReportTreeContainerEditPolicy());
	}
}
