/*
 * A tree edit part that adds a DesignRootNode in the container role and a NoCreateLayoutPolicy
 * under the tree container key to the inherited policies.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class BandContainerEditPart extends ModelTreeEditPart {

	public BandContainerEditPart(Object model) {
		super(model);
	}

	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new DesignRootNode());
		installEditPolicy("TreeContainerEditPolicy", new NoCreateLayoutPolicy());
	}
}
