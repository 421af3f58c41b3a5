/*
 * Edit part that keeps its superclass's edit policies and then adds one under the GEF container
 * role and one under the tree container role.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public final class ContainerPart3 extends BaseEditPart
{
    public ContainerPart3( Object model )
    {
        super( model );
    }


    @Override
    protected final void createEditPolicies()
    {
        // Runs first so the inherited policies are in place before the two roles below are filled.
        super.createEditPolicies();
        installEditPolicy( EditPolicy.CONTAINER_ROLE, new DefaultPlaceholder() );
        installEditPolicy( EditPolicy.TREE_CONTAINER_ROLE, new NullCreateEditPolicy2() );
    }
}
