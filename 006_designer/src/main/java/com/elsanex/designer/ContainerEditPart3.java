/*
 * Edit part that installs container, sub-dataset delete and primary drag policies on top of the
 * base policies, each under its own role key.
 */
package com.elsanex.designer;

public final class ContainerEditPart3 extends BaseEditPart {

    public ContainerEditPart3(Object model) {
        super(model);
    }
    
    @Override
    protected final void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy2());
        installEditPolicy("ComponentEditPolicy", new SubDatasetDeleteEditPolicy());
        installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
    }
}
