/*
 * Edit part that adds component, container, layout and primary-drag policies, each keyed by a role
 * string, on top of the base report edit part's policies.
 */
package com.elsanex.designer;

public class ComponentEditPart extends ReportEditPart {

	public ComponentEditPart(Object model) {

		super(model);
	}

	public void createEditPolicies() {

		// The base policies are installed first, so any role key reused below replaces the base
		// policy under that key.
		super.createEditPolicies();
		
		installEditPolicy("ComponentEditPolicy", new ElementComponentEditPolicy());
		installEditPolicy("ContainerEditPolicy", new ElementContainerEditPolicy());
		installEditPolicy("TreeContainerEditPolicy", new ElementLayoutPolicy());
		installEditPolicy("PrimaryDrag Policy"
				, new PrimaryDragPolicy());
	}

}
