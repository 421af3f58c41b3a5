/*
 * Edit part built on PaddedFigure2 that keeps the inherited edit policies and adds a
 * section-delete policy and a primary-drag policy.
 */
package com.elsanex.designer;

public final class BandEditPart extends PaddedFigure2
{

	public BandEditPart(Object model)
	{
		super(model);
	}

	@Override
	protected final void createEditPolicies()
	{
		super.createEditPolicies();
		installEditPolicy("ComponentEditPolicy", new SectionDeleteEditPolicy());
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}

}
