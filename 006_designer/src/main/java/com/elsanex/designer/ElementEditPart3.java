package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Outline part of a crosstab row group: a container (as 005's part, with the plain element
 * container policy) that can be deleted and dragged to reorder.
 */
public class ElementEditPart3 extends BaseEditPart {

    public ElementEditPart3(Object model) {
        super(model);
    }

    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new DefaultRootEditPart());
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ComponentEditPolicy3());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
    }
}
