/*
 * Installs a container edit policy and a tree container edit policy on this edit part.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Edit part that installs container and tree container edit policies.
 */
public final class ContainerEditPart7 extends BaseEditPart {

    public ContainerEditPart7(Object model)  {
        super(model);
    }

    @Override
    protected final void createEditPolicies()  {
        // The base policies go in first, and these two roles are filled after them.
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new DefaultReportEditor());
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new ElementCreationPolicy());
    }

}
