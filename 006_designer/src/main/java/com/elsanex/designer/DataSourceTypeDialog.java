/*
 * On any property change, pushes the owning group part's bucketExpressionHolder expression into
 * the part and announces it as a "bucketExpression" change.
 */
package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DataSourceTypeDialog implements PropertyChangeListener {

	private ReportGroupPart owner;

	DataSourceTypeDialog(ReportGroupPart groupPart) {
		owner = groupPart;
	}

	public final void propertyChange(PropertyChangeEvent event) {
		owner.setBucketExpression(owner.bucketExpressionHolder
				.getExpression());
		// With a null old value, PropertyChangeSupport always notifies listeners, even when the
		// expression is unchanged.
		owner.propertyChangeSupport.firePropertyChange("bucketExpression",
				null, owner.bucketExpressionHolder.getExpression());
	}
}
