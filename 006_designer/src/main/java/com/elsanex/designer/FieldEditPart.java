package com.elsanex.designer;

/**
 * An edit part for a field
 * 
 */
public final class FieldEditPart extends BaseEditPart
{

	/**
	 * Version of the constructor for BaseEditParts that takes a parent model.
	 * 
	 * @param _parentModel
	 *            the parent model of this edit part
	 */
	public FieldEditPart(Object _parentModel)
	{
		super(_parentModel);
	}

	/**
	 * (Overrides {@link BaseEditPart#createEditPolicies()}.)
	 */
	protected final void createEditPolicies()
	{
		// Super runs first, so the delete and drag policies below replace any base policy
		// registered under the same role.
		super.createEditPolicies();
		installEditPolicy(
			"ComponentEditPolicy",
			new ComponentDeletePolicy());
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}
}
