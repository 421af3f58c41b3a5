package com.elsanex.designer;

public class ContainerPart2 extends ModelTreeEditPart {

	public ContainerPart2(Object model) {
		super(model);
	}

	/**
	 * Keeps the inherited policies and adds the container layout role.
	 */
	public void createEditPolicies() {
		super.createEditPolicies();

		installEditPolicy("ContainerEditPolicy", new ContainerLayoutPolicy());
	}
}
