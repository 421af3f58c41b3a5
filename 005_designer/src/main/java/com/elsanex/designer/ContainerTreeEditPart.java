/*
 * Tree edit part for containers: ContainerTreePolicy handles container requests and
 * NoCreationEditPolicy takes the tree-container role, on top of the inherited policies.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPolicy;

public class ContainerTreeEditPart extends ModelTreeEditPart
{
	public ContainerTreeEditPart(Object element)
	{
		super(element);
	}
	
	public void createEditPolicies()
	{
		super.createEditPolicies();
		installEditPolicy(EditPolicy.CONTAINER_ROLE, new ContainerTreePolicy());
		installEditPolicy(EditPolicy.TREE_CONTAINER_ROLE, new NoCreationEditPolicy());
	}
}
