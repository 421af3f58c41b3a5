/*
 * Copies the expression holder's current expression into the owning image designer on any property
 * change. It then fires an "expression" change with a null old value, so listeners are always
 * notified.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ExpressionListener implements PropertyChangeListener {

	private ImageDesigner owner;


	ExpressionListener(ImageDesigner owner) {
		super();
		this.owner = owner;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		owner.setExpression(owner.expressionHolder.getExpression());
		owner.propertyChangeSupport.firePropertyChange("expression", null, owner.expressionHolder.getExpression());
	}
	
}
