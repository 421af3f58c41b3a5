/*
 * A tree edit part that adds container and tree-container edit policies to those ReportEditPart
 * installs.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ContainerEditPart8 extends ReportEditPart {

	public ContainerEditPart8(Object model) {
		super(model);
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
     */
    public void createEditPolicies() {
        // Runs the superclass first, so the root component policy it may install stays in place
        // beside the two roles added here.
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerEditPolicy4());
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new ContainerLayoutEditPolicy());
    }

}
