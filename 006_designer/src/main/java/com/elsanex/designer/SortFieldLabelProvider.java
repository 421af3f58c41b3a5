/*
 * Label provider that shows an array of sort fields as their names joined by ", "; a null or empty
 * array shows as an empty string.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSortField;

import org.eclipse.jface.viewers.LabelProvider;

final class SortFieldLabelProvider extends LabelProvider {
	
	public final String getText(Object value) {
		JRSortField[] sortFields = (JRSortField[])value;
		if ((sortFields == null) || (sortFields.length == 0)) {
			return ""; //$NON-NLS-1$
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < sortFields.length; i++) {
			buffer.append(sortFields[i].getName());
			// The separator is left out after the last name, e.g. fields a and b give "a, b".
			if (i < sortFields.length - 1) {
				buffer.append(", ");  //$NON-NLS-1$
			}
		}
		return buffer.toString();
	}
}
