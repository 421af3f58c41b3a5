package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Edit part for the report root. It adds container and tree-container policies after the base
 * class's policies, so for those two roles these policies replace any the base installed.
 */
public final class ReportEditPart extends BaseEditPart
{
    public ReportEditPart(Object model)
    {
        super(model);
    }
    
    @Override
    protected final void createEditPolicies()
    {
        super.createEditPolicies();
        
        this.installEditPolicy(EditPolicy.CONTAINER_ROLE,
            new DefaultDesignerObject());
        this.installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE,
            new ChildLayoutPolicy());
    }
}
