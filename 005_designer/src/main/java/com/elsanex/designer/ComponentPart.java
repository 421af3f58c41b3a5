/*
 * Report edit part that adds a component policy and a primary drag policy on top of the edit
 * policies its superclass installs.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ComponentPart extends ReportEditPart {

    public ComponentPart(Object componentElement) {
        super(componentElement);
    }

    public void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ElementComponentEditPolicy());
        installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
    }
}
