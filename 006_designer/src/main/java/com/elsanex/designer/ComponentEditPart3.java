/*
 * An edit part for a model object that adds a component policy and a primary drag policy to the
 * policies the base class installs.
 */
package com.elsanex.designer;

public final class ComponentEditPart3 extends BaseEditPart {
    public ComponentEditPart3(Object model) {
        super(model);
    }

    @Override
    protected final void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy("ComponentEditPolicy", new ComponentEditPolicy3());
        installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
    }
}
