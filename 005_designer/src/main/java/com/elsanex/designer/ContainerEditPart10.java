package com.elsanex.designer;

/**
 * Edit part for a container that accepts child elements.
 */
public class ContainerEditPart10 extends ReportEditPart {

	public ContainerEditPart10(Object model) {
		super(model);
		
	}

	public void createEditPolicies() {
		// The superclass policies are installed first, and these two roles are then added on top.
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", new DesignerPageBase());
		installEditPolicy("TreeContainerEditPolicy", new NullCreateEditPolicy3());
	}
	
}
