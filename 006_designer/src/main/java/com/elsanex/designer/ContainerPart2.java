/*
 * Edit part that keeps the base edit policies and adds a PartContainerEditPolicy under the
 * ContainerEditPolicy role.
 */
package com.elsanex.designer;

public final class ContainerPart2 extends BaseEditPart {
    public ContainerPart2(Object model) {
        super(model);
    }

    protected final void createEditPolicies() {
        super.createEditPolicies();
        this.installEditPolicy("ContainerEditPolicy", new PartContainerEditPolicy());
    }
}
