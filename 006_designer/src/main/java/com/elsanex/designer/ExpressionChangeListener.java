package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Bridges holder edits to the node. Every change reapplies the held expression and re-announces it
 * under the "expression" key.
 */
final class ExpressionChangeListener implements PropertyChangeListener {
	
	private ExpressionHolder2 holder;
	
	ExpressionChangeListener(ExpressionHolder2 holder) {
		this.holder = holder; 
	}
	
	/**
	 * Applies the held expression to the node and fires an "expression"
	 * property change, passing the held expression as value.
	 */
	public final void propertyChange(PropertyChangeEvent evt) {
		holder.setExpression(holder.expressionHolder.getExpression());
		// The old value is null, so PropertyChangeSupport always fires, even when the new value
		// equals the previous one.
		holder.propertyChangeSupport.firePropertyChange("expression", null, holder.expressionHolder.getExpression());
	}
}
