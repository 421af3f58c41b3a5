package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Outline part of an element group (or band): it can be deleted and dragged, and elements can be
 * created in it and reordered.
 */
public class TextFieldEditPart2 extends BaseEditPart {

    public TextFieldEditPart2(Object model) {
        super(model);
    }

    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new NodeComponentEditPolicy());
        installEditPolicy("ContainerEditPolicy", new NodeContainerEditPolicy());
        installEditPolicy("TreeContainerEditPolicy", new NodeTreeContainerEditPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
    }
}
