package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

/**
 * Edit part with component and drag policies
 */
public final class ComponentPart2 extends BaseEditPart {


	/**
	 * Public constructor
	 */
	public ComponentPart2(Object model) {
		super(model);
	}


	/**
	 * Creates the EditPolicies for the EditPart.
	 * Called by GEF.
	 * @see EditPart#createEditPolicies
	 */
	@Override
	protected final void createEditPolicies() {
		// Keeps the base policies; the two below are installed in addition to them.
		super.createEditPolicies();

		// Component role
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new PartDeletePolicy());

		// Enables this element to be dragged
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
	}


}
