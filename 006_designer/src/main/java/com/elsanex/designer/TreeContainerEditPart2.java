package com.elsanex.designer;

/**
 * An edit part that is a container for tree nodes, but does not allow 
 * elements to be added to it.
 * 
 *
 */
public final class TreeContainerEditPart2 extends BaseEditPart
{

	/**
	 * Version of the constructor for BaseEditParts that takes a parent model.
	 *
	 * @param _parentModel the parent model of this edit part
	 */
	public TreeContainerEditPart2(Object _parentModel)
	{
		super(_parentModel);
	}

	/** (Overrides {@link BaseEditPart#createEditPolicies()}.) */
	protected final void createEditPolicies()
	{
		// Super runs first, so the policies installed below replace any base policy registered
		// under the same role.
		super.createEditPolicies();
		installEditPolicy(
			"ContainerEditPolicy",
			new TrivialPart());
		// This policy is what keeps new elements from being created in this tree container.
		installEditPolicy(
			"TreeContainerEditPolicy",
			new NoCreateEditPolicy());
	}
}
