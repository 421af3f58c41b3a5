/*
 * Installs a container-role policy and a tree container policy under a custom key, after the
 * policies from ReportEditPart.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ContainerEditPart5 extends ReportEditPart {
	
	public ContainerEditPart5(Object model) {
		super(model);
	}
	
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerRoleEditPolicy());
		installEditPolicy("TreeContainerEditPolicy", new TreeContainerRoleEditPolicy());
	}
	
}
