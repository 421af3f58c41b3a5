package com.elsanex.designer;

/**
 * Edit part for components; installs a component policy and a primary drag policy in addition to
 * the base policies.
 */
public final class ComponentPart extends BaseEditPart {

	public ComponentPart(Object model) {
		super(model);
	}

	/**
	 * Creates edit policies and associates these with roles
	 */
	@Override
	protected final void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("ComponentEditPolicy", new ComponentEditPolicy());
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}
}
