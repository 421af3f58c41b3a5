/*
 * Tree edit part that adds two policies, under the container and tree container roles, to those
 * its superclass installs.
 */
package com.elsanex.designer;

public class TreeContainerPart extends ModelTreeEditPart
{
	public TreeContainerPart(Object model)
	{
		super(model);
	}

	public void createEditPolicies()
	{
		super.createEditPolicies();
		
		installEditPolicy("ContainerEditPolicy", new ContainerPolicy());
		installEditPolicy("TreeContainerEditPolicy", new NullCreateEditPolicy2());
	}
}
