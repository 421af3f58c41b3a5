/*
 * Tree edit part for a group node that installs a default element editor as its container policy
 * and a group-specific tree container policy.
 */
package com.elsanex.designer;

/**
 * Edit part for group.
 */
public final class GroupEditPart extends TreeNodeEditPart {
	
	public GroupEditPart(Object model) {
		super(model);
	}
	
	@Override
	protected final void createEditPolicies() {
		super.createEditPolicies();
		this.installEditPolicy("ContainerEditPolicy", new DefaultElementEditor()); 
		this.installEditPolicy("TreeContainerEditPolicy", new GroupTreeContainerEditPolicy());
	}

}
