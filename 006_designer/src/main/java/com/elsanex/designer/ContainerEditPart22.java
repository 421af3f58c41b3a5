package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public final class ContainerEditPart22 extends BaseEditPart
{
    public ContainerEditPart22(Object container)
    {
        super(container);
    }

    @Override
    protected final void createEditPolicies()
    {
        // The base policies go in first, then delete, drag, create and tree reparenting roles are
        // added.
        super.createEditPolicies();
        // Policy to delete element
        installEditPolicy(EditPolicy.COMPONENT_ROLE, 
                new ElementDeleteEditPolicy());
        // Policy to add drag capability
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE,
                new PrimaryDragPolicy());
        // Policy to handle creation of elements
        installEditPolicy(EditPolicy.CONTAINER_ROLE, 
                new ContainerDropPolicy());
        // Policy to handle changes in parent
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, 
                new TreeContainerPolicy());
    }
}
