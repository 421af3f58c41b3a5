/*
 * Tree edit part whose component can be deleted and dragged, and which acts as a container through
 * ComponentContainerPolicy.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ComponentContainerEditPart extends ModelTreeEditPart
{
	public ComponentContainerEditPart(Object element)
	{
		super(element);
	}
	
	public void createEditPolicies()
	{
		// Inherited policies are installed first, so the roles set here replace any the superclass
		// put in the same roles.
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteComponentPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new DragPolicy());
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ComponentContainerPolicy());
		installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new NoCreateEditPolicy());
	}
}
