/*
 * Edit part for a draggable design element. It keeps the policies the base edit part installs and
 * adds a component policy and a primary drag policy.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public final class DraggableElementEditPart extends BaseEditPart {

	public DraggableElementEditPart(Object model) {
		super(model);
	}

	/**
	 * Registers the component and primary drag policies.
	 */
	@Override
	protected final void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new ElementComponentEditPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
	}

	
}
