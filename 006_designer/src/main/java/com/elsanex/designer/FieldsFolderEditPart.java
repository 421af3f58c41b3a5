package com.elsanex.designer;

/** Outline part of a dataset's fields folder: fields can be created in it and reordered. */
public class FieldsFolderEditPart extends BaseEditPart {

    public FieldsFolderEditPart(Object model) {
        super(model);
    }

    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy("ContainerEditPolicy", new ContainerEditPolicy());
        installEditPolicy("TreeContainerEditPolicy", new TreeContainerEditPolicy());
    }
}
