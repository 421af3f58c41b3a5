/*
 * Edit part that adds report container and tree container policies on top of the policies
 * installed by the base report edit part.
 */
package com.elsanex.designer;

public class ContainerEditPart3 extends ReportEditPart {
	
	public ContainerEditPart3(Object model) {
		
		super(model);
	}
	
	public void createEditPolicies() {

		super.createEditPolicies();
		
		installEditPolicy(
				"ContainerEditPolicy", new ReportContainerEditPolicy());

		installEditPolicy(
				"TreeContainerEditPolicy", new ReportTreeContainerEditPolicy());
	}

}
