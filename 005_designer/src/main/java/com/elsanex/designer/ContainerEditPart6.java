/*
 * Edit part that keeps the inherited ReportEditPart policies and adds a ContainerEditPolicy and a
 * TreeContainerEditPolicy under the standard GEF container and tree container roles.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ContainerEditPart6 extends ReportEditPart {
    public ContainerEditPart6(Object model) {
        super(model);
    }
    
    public void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONTAINER_ROLE,
            new ContainerEditPolicy());
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE,
            new TreeContainerEditPolicy());
    }
}
