/*
 * Report edit part that installs DefaultReportElement and NullCreationPolicy as its container
 * policies after the inherited ones.
 */
package com.elsanex.designer;

public class GroupEditPart extends ReportEditPart {

	public GroupEditPart(Object model) {
		super(model);
	}

	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", 
				new DefaultReportElement());
		installEditPolicy("TreeContainerEditPolicy", 
				new NullCreationPolicy());
	}
}
