/*
 * Edit part that keeps the inherited ReportEditPart policies and adds a DeletePartPolicy in the
 * component role and a PrimaryDragPolicy under its own string key.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ComponentEditPart4 extends ReportEditPart {
    public ComponentEditPart4(Object model) {
        super(model);
    }
    
    public void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
            new DeletePartPolicy());
        installEditPolicy("PrimaryDrag Policy",
            new PrimaryDragPolicy());
    }
}
