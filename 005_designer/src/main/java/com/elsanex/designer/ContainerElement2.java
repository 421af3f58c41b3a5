/*
 * Tree edit part for container elements that keeps the superclass's edit policies and adds an
 * ImageElementSubclass and a NoCreateCommandPart under two role keys.
 */
package com.elsanex.designer;

/**
 * Container element TreeEditPart
 * 
 */
public class ContainerElement2 extends ModelTreeEditPart {

	public ContainerElement2(Object model)
	{
		super(model);
	}
	
	/**
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	public void createEditPolicies() {
		super.createEditPolicies();
		// The role strings are the keys under which these policies are installed, and they must
		// match whatever code later looks the policies up by role.
		installEditPolicy("ContainerEditPolicy",new ImageElementSubclass());
		installEditPolicy(
				"TreeContainerEditPolicy",
				new NoCreateCommandPart());
	}


	

}
