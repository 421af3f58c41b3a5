/*
 * A tree edit part that adds an ImageElementVariant in the container role and a ReportTreePolicy
 * under the tree container key to the inherited policies.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ReportContainerEditPart extends ModelTreeEditPart {

	public ReportContainerEditPart(Object model) {
		super(model);
	}

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ImageElementVariant());
		installEditPolicy("TreeContainerEditPolicy", new ReportTreePolicy());
	}
}
