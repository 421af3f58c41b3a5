package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * <p>A {@link LabelProvider} to display Strings, handling null values.</p>
 */
final class TextLabelProvider2 extends LabelProvider {
	/**
	 * Returns the text to display for a given Object.
	 * 
	 * @param element entry in the Collection whose text is to be displayed
	 * @return an empty string if element is null. Otherwise, the element
	 * itself as a String.
	 */
	public final String getText(Object element) {
		// Elements must be Strings or null. Anything else throws ClassCastException.
		return PropertyValues.nullToEmpty((String) element);
	}
}
