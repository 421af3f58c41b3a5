/*
 * Edit part for a section. It adds container, tree-container and primary-drag policies after the
 * base class has installed its own. Because the superclass runs first, any policy it registered
 * under one of these roles is replaced here.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public final class SectionEditPart extends BaseEditPart
{
    public SectionEditPart(Object section)
    {
        super(section);
    }

    @Override
    protected final void createEditPolicies()
    {
        super.createEditPolicies();
        // Policy to handle creation of elements
        installEditPolicy(EditPolicy.CONTAINER_ROLE,
                new OrphanMoveEditPolicy());
        // Policy to handle changes in parent
        installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, 
                new ElementLayoutPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE,
                new PrimaryDragPolicy());
    }
}
