/*
 * Edit part that keeps the base edit policies and adds container handling: ReportLayoutPolicy for
 * the graphical container role and TreeContainerEditPolicy for the tree container role.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public final class ContainerEditPart8 extends BaseEditPart {

    public ContainerEditPart8(Object model) {
        super(model);
    }

    @Override
    protected final void createEditPolicies() {
        // The base policies are installed first, so these two replace any that the base installs
        // under the same roles.
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new ReportLayoutPolicy());
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new TreeContainerEditPolicy());
    }

}
