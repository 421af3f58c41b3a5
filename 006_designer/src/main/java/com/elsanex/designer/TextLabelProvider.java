/*
 * Shows String elements as their own text via GuideCodec.nullToEmpty, while non-String elements
 * fail the cast.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

final class TextLabelProvider extends LabelProvider {
	
	/**
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	public final String getText(Object element) {
		return GuideCodec.nullToEmpty((String) element);
	}

}
