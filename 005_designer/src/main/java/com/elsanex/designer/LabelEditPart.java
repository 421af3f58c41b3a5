/*
 * Edit part whose text is the label of a meter interval model. It adds a label component policy
 * and a primary-drag policy, refreshes its visuals when the label property changes and passes
 * every other change to the base class.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

public class LabelEditPart extends ReportEditPart {

	public LabelEditPart(Object model) {

		super(model);
	}
	
	public void createEditPolicies() {

		super.createEditPolicies();
		
		installEditPolicy("ComponentEditPolicy", new LabelComponentEditPolicy());
		installEditPolicy("PrimaryDrag Policy"
				, new PrimaryDragPolicy());
	}
	
	public String getText() {

		// The model is cast, so this part needs a MeterIntervalElement as its model.
		return ((MeterIntervalElement)getModel()).getLabel();
	}

	public void propertyChange(PropertyChangeEvent evt) {

		if (evt.getPropertyName() == "label") {
			refreshVisuals();
		} else
			super.propertyChange(evt);
	}

}
