/*
 * Turns an Integer element into text by indexing the given labels array, showing a negative index
 * as empty text.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

public class ArrayLabelProvider extends LabelProvider {
	
	private String[] labels;
	
	public ArrayLabelProvider(String[] labels) {
		this.labels = labels;
	}
	
	public String getText(Object element) {
		int index = ((Integer)element).intValue();
		return index < 0 ? "" : labels[index]; //$NON-NLS-1$
	}
	
}
