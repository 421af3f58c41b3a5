/*
 * Tree edit part that installs component, container, tree-container and primary-drag edit policies
 * on top of those its superclass sets up.
 */
package com.elsanex.designer;

public final class ElementGroupTreeEditPart extends TreeNodeEditPart {

	public ElementGroupTreeEditPart(Object model) {
		super(model);
	}

	@Override
	protected final void createEditPolicies() {
		// Runs first, so any superclass policy under one of these role keys is replaced by the one
		// installed below.
		super.createEditPolicies();
		this.installEditPolicy("ComponentEditPolicy", new NodeComponentEditPolicy());
		this.installEditPolicy("ContainerEditPolicy", new NodeContainerEditPolicy());
		this.installEditPolicy("TreeContainerEditPolicy", new NodeTreeContainerEditPolicy());
		this.installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}

}
