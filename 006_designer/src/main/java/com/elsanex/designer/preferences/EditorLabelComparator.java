/*
 * Orders editor descriptors alphabetically by label, for sorting the editors listed on the export
 * preference page.
 */
package com.elsanex.designer.preferences;

import java.util.Comparator;

import org.eclipse.ui.IEditorDescriptor;

final class EditorLabelComparator
	implements Comparator
{
	private ExportPreferencePage page;

	EditorLabelComparator(final ExportPreferencePage page)
	{
	}

	public final int compare(final Object o1, final Object o2)
	{
		IEditorDescriptor d1 = (IEditorDescriptor) o1;
		IEditorDescriptor d2 = (IEditorDescriptor) o2;

		// The String comparison is case-sensitive, so a label "Zed" sorts before "abc"; a null
		// label on either side throws NullPointerException.
		return d1.getLabel().compareTo(d2.getLabel());
	}
}
