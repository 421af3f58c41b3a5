package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ComponentEditPart7 extends ReportEditPart {

	public ComponentEditPart7(Object model) {
		super(model);
	}

    /**
     * Creates EditPolicies and associates these with roles. EditPolicies
     * provide behavior for requests.
     */
    public void createEditPolicies() {
    	// The superclass policies go in first, so a policy installed below under the same role
    	// replaces the inherited one.
    	super.createEditPolicies();
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
            new ElementDeleteEditPolicy());

		installEditPolicy(EditPolicy.CONTAINER_ROLE, new CellEditorBase());

        // This is a custom role key; any lookup must use exactly this string.
        installEditPolicy("PrimaryDrag Policy",
            new PrimaryDragPolicy());
    }
}
