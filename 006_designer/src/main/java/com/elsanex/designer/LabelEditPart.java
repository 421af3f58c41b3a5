/*
 * Tree edit part that shows a meter interval element by its display name and installs delete and
 * primary drag policies.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;

public final class LabelEditPart extends TreeNodeEditPart {

	public LabelEditPart(Object model) {
		super(model);
	}

	@Override
	protected final void createEditPolicies() {
		super.createEditPolicies();
		this.installEditPolicy("ComponentEditPolicy", new ComponentDeleteEditPolicy());
		this.installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());
	}
	
	@Override
	protected final String getText() {
		return ((MeterIntervalElement)this.getModel()).getDisplayName();
	}
	
	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		// A "label" change only needs the visuals redrawn; any other property goes to the base
		// handling.
		if (evt.getPropertyName() == "label") { //$NON-NLS-1$
			this.refreshVisuals();
			return;
		}
		super.propertyChange(evt);
	}
}
