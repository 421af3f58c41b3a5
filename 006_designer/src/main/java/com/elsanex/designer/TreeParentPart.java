/*
 * Edit part for a tree parent that keeps its superclass's edit policies and adds one under the
 * container role and one under the tree container role.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * A tree parent element.
 */
public final class TreeParentPart extends BaseEditPart
{
    public TreeParentPart( Object model )
    {
        super( model );
    }


    @Override
    protected final void createEditPolicies()
    {
        // Runs first so the inherited policies are installed before these two roles are set.
        super.createEditPolicies();
        installEditPolicy( EditPolicy.CONTAINER_ROLE, new ExtendedDesignElement() );
        installEditPolicy( EditPolicy.TREE_CONTAINER_ROLE, new NullCreateEditPart() );
    }
}
