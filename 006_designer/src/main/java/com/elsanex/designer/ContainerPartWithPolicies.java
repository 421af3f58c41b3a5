package com.elsanex.designer;

/**
 * An edit part that installs the container and tree container edit policies.
 */
public final class ContainerPartWithPolicies extends BaseEditPart {

    public ContainerPartWithPolicies(Object model) {
        super(model);
    }

    @Override
    protected void createEditPolicies() {
        super.createEditPolicies();
        // The keys are the role strings; installing again under the same key replaces the policy.
        installEditPolicy("ContainerEditPolicy", new ContainerPolicy()); //$NON-NLS-1$

        installEditPolicy("TreeContainerEditPolicy", new TreeContainerPolicy()); //$NON-NLS-1$
    }
}
