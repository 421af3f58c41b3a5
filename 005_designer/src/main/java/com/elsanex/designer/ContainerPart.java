/*
 * ReportEditPart for containers that keeps the inherited edit policies and adds a container policy
 * and a tree container policy under a string key.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ContainerPart extends ReportEditPart {
	
	public ContainerPart(Object model) {
		super(model);
	}
	
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerEditPolicy3());
		installEditPolicy("TreeContainerEditPolicy", new TreeContainerEditPolicy2()); //$NON-NLS-1$
	}
	
}
