/*
 * Report edit part that adds a report container policy and a tree container policy after the
 * inherited policies are installed.
 */
package com.elsanex.designer;

public class ContainerEditPart2 extends ReportEditPart {

	public ContainerEditPart2(Object model) {
		super(model);
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", 
				new ReportContainerEditPolicy());
		installEditPolicy("TreeContainerEditPolicy", 
				new TreeContainerEditPolicy());
	}
}
