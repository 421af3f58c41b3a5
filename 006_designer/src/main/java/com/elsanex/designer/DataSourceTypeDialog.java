package com.elsanex.designer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DataSourceTypeDialog implements PropertyChangeListener {

	private ReportGroupPart owner;

	DataSourceTypeDialog(ReportGroupPart rp) {
		owner = rp;
	}

	/**
	 * The old value is passed as null so the event fires even when the expression is unchanged.
	 */
	public final void propertyChange(PropertyChangeEvent p) {
		((ReportGroupPart) owner).setBucketExpression(((ReportGroupPart) owner).bucketExpressionHolder
				.getExpression());
		((ReportGroupPart) owner).propertyChangeSupport.firePropertyChange("bucketExpression",
				null, ((ReportGroupPart) owner).bucketExpressionHolder.getExpression());
	}
}
