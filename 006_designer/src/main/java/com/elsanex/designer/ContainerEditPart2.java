package com.elsanex.designer;

/**
 * Adds a container policy and a tree container policy on top of the base policies.
 */
public final class ContainerEditPart2 extends BaseEditPart
{
    public ContainerEditPart2(Object model)
    {
        super(model);
    }

    @Override
    protected final void createEditPolicies()
    {
        super.createEditPolicies();
        // Policy to handle creation of elements
        installEditPolicy("ContainerEditPolicy", 
                new ContainerPolicy());
        // Policy to handle changes in parent
        installEditPolicy("TreeContainerEditPolicy", 
                new NoCreateCommandPolicy());
    }
}
