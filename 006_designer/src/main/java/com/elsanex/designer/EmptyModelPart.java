/*
 * Edit part that reports no model children, so GEF builds no child parts under it, and otherwise
 * keeps its superclass's edit policies.
 */
package com.elsanex.designer;

import java.util.Collections;
import java.util.List;

/**
 * Edit part that has no model children.
 */
public final class EmptyModelPart extends KeyedElementEditPart
{
    public EmptyModelPart( Object model )
    {
        super( model );
    }


    @Override
    protected final void createEditPolicies()
    {
        super.createEditPolicies();
    }


    @Override
    protected final List getModelChildren()
    {
        // A shared immutable list; callers must not add to it.
        return Collections.EMPTY_LIST;
    }
}
