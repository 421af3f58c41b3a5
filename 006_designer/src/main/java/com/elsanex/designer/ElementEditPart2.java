package com.elsanex.designer;

/**
 * An element edit part installing the component, container and primary drag
 * edit policies.
 */
public final class ElementEditPart2 extends BaseEditPart {

	/**
	 * Creates an instance for the given model object.
	 * 
	 * @param model the model instance
	 */
	public ElementEditPart2(Object model) {
		super(model);
	}

	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected final void createEditPolicies() {
		super.createEditPolicies();
		// Delete, container and drag policies are installed after the superclass, so any policy
		// with the same role set there is replaced.
		installEditPolicy(
				org.eclipse.gef.EditPolicy.COMPONENT_ROLE,
				new DeleteEditPolicy4());
		installEditPolicy(
				org.eclipse.gef.EditPolicy.CONTAINER_ROLE,
				new ElementContainerPolicy());
		installEditPolicy(
				org.eclipse.gef.EditPolicy.PRIMARY_DRAG_ROLE,
				new PrimaryDragPolicy());
	}
}
