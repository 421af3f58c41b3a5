package com.elsanex.designer;

/** Outline part of the report's styles folder: styles can be created in it and reordered. */
public class StylesEditPart extends BaseEditPart {

    public StylesEditPart(Object model) {
        super(model);
    }

    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy());
        installEditPolicy("TreeContainerEditPolicy", new TreeContainerEditPolicy());
    }
}
