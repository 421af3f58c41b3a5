/*
 * Edit part on PaddedFigure2 that adds an EmptyDesignElementPart container policy and a
 * NoCreateEditPolicy2 tree container policy to the inherited ones.
 */
package com.elsanex.designer;

public final class TreeContainerEditPart extends PaddedFigure2
{

	public TreeContainerEditPart(Object model)
	{
		super(model);
	}

	@Override
	protected final void createEditPolicies()
	{
		super.createEditPolicies();
		installEditPolicy("ContainerEditPolicy", new EmptyDesignElementPart());
		installEditPolicy("TreeContainerEditPolicy", new NoCreateEditPolicy2());
	}
}
