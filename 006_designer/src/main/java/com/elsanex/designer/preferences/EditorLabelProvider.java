/*
 * Supplies the text shown for each editor descriptor in a JFace viewer, taken from the
 * descriptor's label.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.ui.IEditorDescriptor;

final class EditorLabelProvider extends LabelProvider
{
	private ExportPreferencePage page;

	EditorLabelProvider(final ExportPreferencePage page)
	{
	}

	public final String getText(final Object element)
	{
		// A null element renders as an empty string instead of failing on the cast and label call
		// below.
		if(element == null)
		{
			return "";
		}
		IEditorDescriptor descriptor = (IEditorDescriptor) element;
		return descriptor.getLabel();
	}
}
