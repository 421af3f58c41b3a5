/*
 * Edit part for a subreport return-value mapping. It can be deleted and dragged, and its label
 * shows the subreport variable and target variable, redrawn when either changes.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

import org.eclipse.gef.EditPolicy;

public final class VariableEditPart extends BaseEditPart {

	public VariableEditPart(Object model) {
		super(model);
	}

	@Override
	protected final void createEditPolicies() {
		super.createEditPolicies();
		// Allow removal of the associated model object
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new DeleteElementPolicy());
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new PrimaryDragPolicy());
	}
	
  @Override
  protected final String getText() {
  	ReturnValueElement rvModel = (ReturnValueElement)getModel();
	  String name = rvModel.getToVariableName();
		String fromVar = rvModel.getSubreportVariable();
		// If either variable name is null or empty, the base text is shown instead.
		if(fromVar == null || fromVar.equals("") || name == null || name.equals(""))
			return super.getText();
		// For subreport variable "total" and target "sum", the label reads "total -> sum".
		StringBuffer text = new StringBuffer();
		text.append(fromVar);
		text.append(" -> ");
		text.append(name);
		return text.toString();
	}

	@Override
	public final void propertyChange(PropertyChangeEvent event) {
		// Changes to either end of the mapping only redraw the label; every other property goes to
		// the base handler.
		if(event.getPropertyName() == "toVariable" || event.getPropertyName() == "subreportVariable") {
			refreshVisuals();
		} else {
			super.propertyChange(event);
		}
	}
  
}
