/*
 * Tree edit part for a container node that adds two container policies on top of the base
 * policies.
 */
package com.elsanex.designer;

public final class ContainerEditPart extends TreeNodeEditPart {
	
	public ContainerEditPart(Object model) {
		super(model);
	}

	@Override
	protected final void createEditPolicies() {
		super.createEditPolicies();
		this.installEditPolicy("ContainerEditPolicy", new ContainerPartContainerEditPolicy());
		// MoveAction looks up this key on the parent edit part to build its move command.
		this.installEditPolicy("TreeContainerEditPolicy", new ContainerPartTreeEditPolicy());
	}

}
