/*
 * Edit part on PaddedFigure2 that adds a design container policy and, under the tree container
 * role, a NullCreatePolicy to the inherited ones.
 */
package com.elsanex.designer;

public final class ContainerEditPart5 extends PaddedFigure2
{

	public ContainerEditPart5(Object model)
	{
		super(model);
	}

	@Override
	protected final void createEditPolicies()
	{
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", new DesignContainerEditPolicy());
		installEditPolicy("TreeContainerEditPolicy", new NullCreatePolicy());
	}
}
