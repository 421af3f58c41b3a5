/*
 * Edit part for frame model nodes that installs delete, orphan and move container, tree container
 * layout and primary drag policies after the inherited ones, under the role keys given.
 */
package com.elsanex.designer;

public final class FrameElementEditPart extends KeyedElementEditPart {

    public FrameElementEditPart(Object model) {
        super(model);
    }

    @Override
    protected final void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy("ComponentEditPolicy", new DeleteEditPolicy());
        installEditPolicy("ContainerEditPolicy", new OrphanMoveEditPolicy());
        installEditPolicy("TreeContainerEditPolicy", new ElementLayoutPolicy());
        installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
    }

}
