/*
 * Edit part that keeps all inherited edit policies and adds a DesignerModelBase under the
 * "ContainerEditPolicy" role.
 */
package com.elsanex.designer;

public final class ContainerPart4 extends KeyedElementEditPart
{
    public ContainerPart4(Object model)
    {
        super(model);
    }
    
    @Override
    protected final void createEditPolicies()
    {
        super.createEditPolicies();
        
        installEditPolicy("ContainerEditPolicy", new DesignerModelBase());
    }
}
