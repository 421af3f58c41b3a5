/*
 * A tree edit part that adds DeleteEditPolicy in the component role and a DragPolicy under the
 * "PrimaryDrag Policy" key to the inherited policies.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class DraggableTreeEditPart extends ModelTreeEditPart {
	public DraggableTreeEditPart(Object model) {
		super(model);
	}
	
	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteEditPolicy());
		installEditPolicy("PrimaryDrag Policy", new DragPolicy());
	}
	
}
