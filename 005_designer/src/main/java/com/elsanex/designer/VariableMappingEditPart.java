/*
 * Edit part for a variable mapping. It adds component and drag policies to the report edit part.
 * Its label shows "subreportVariable -> toVariable" when both are set. Changes to either variable
 * redraw it.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPolicy;

public class VariableMappingEditPart extends ReportEditPart
{
	public VariableMappingEditPart(Object model)
	{
		super(model);
	}

	/* (non-Javadoc)
	 * @see com.elsanex.designer.ReportEditPart#createEditPolicies()
	 */
	public void createEditPolicies()
	{
		super.createEditPolicies();
	    installEditPolicy(EditPolicy.COMPONENT_ROLE, new ElementComponentEditPolicy());
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}
	
	public String getText()
	{
		// The model must be a ReportStyleEditPart, or the cast fails.
		ReportStyleEditPart style = (ReportStyleEditPart)this.getModel();
		String toVariable = style.getToVariable();
		String subreportVariable = style.getSubreportVariable();
		// When either name is null or empty, the inherited text is shown instead. For example,
		// "count" and "total" give "count -> total".
		if((subreportVariable == null || subreportVariable.equals("")) || (toVariable == null || toVariable.equals("")))
			return super.getText();
		else
		{
			StringBuffer ret = new StringBuffer();
			ret.append(subreportVariable);
			ret.append(" -> ");
			ret.append(toVariable);
			return ret.toString();
		}
	}
	
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Events named toVariable or subreportVariable only redraw this part. All other events go
		// to the superclass.
		if((evt.getPropertyName() == "toVariable") || (evt.getPropertyName() == "subreportVariable"))
			refreshVisuals();
		else
			super.propertyChange(evt);
	}
}
