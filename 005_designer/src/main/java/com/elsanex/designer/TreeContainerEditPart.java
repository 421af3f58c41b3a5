package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * ReportEditPart which installs a container and a tree container edit policy.
 */
public class TreeContainerEditPart extends ReportEditPart {

    /**
     * @param model
     */
    public TreeContainerEditPart(Object model) {
        super(model);
    }

    /**
     * Calls the base class implementation and then installs the container
     * policies.
     */
    public void createEditPolicies() {
        // Base policies go in first; installing for the same role afterwards replaces them, so
        // these two take effect.
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONTAINER_ROLE,
                new com.elsanex.designer.PlaceholderElement());
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new PassiveCreatePolicy());
    }

}
