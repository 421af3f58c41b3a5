package com.elsanex.designer;

/** Outline part of a crosstab's parameters folder: parameters can be created in it and reordered. */
public class FrameEditPart extends BaseEditPart {

    public FrameEditPart(Object model) {
        super(model);
    }

    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy("ContainerEditPolicy", new ContainerPolicy());
        installEditPolicy("TreeContainerEditPolicy", new TreeContainerPolicy());
    }
}
