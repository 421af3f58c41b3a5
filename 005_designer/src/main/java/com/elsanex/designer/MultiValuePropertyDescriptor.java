/*
 * Describes a string-array property, shown as one comma-separated label and edited with a
 * StringArrayCellEditor that receives any validator set on the descriptor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property descriptor for a property that manages a string array.
 * 
 */
public class MultiValuePropertyDescriptor extends PropertyDescriptor {
	
	/**
	 * One instance is shared by all descriptors; null or empty arrays show as an empty string, and
	 * ", " goes only between entries, so {"a","b"} shows as "a, b".
	 */
	private static LabelProvider joinedLabelProvider = new LabelProvider() {
		public String getText(Object value) {
			String[] values = (String[]) value;
			if (values == null || values.length == 0) {
				return "";
			}
			else {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < values.length; i++) {
					sb.append(values[i]);
					if (i < values.length - 1) {
						sb.append(", ");
					}
				}
				return sb.toString();
			}
		}
	};

	/**
	 * @param id property identifier
	 * @param displayName display name
	 */
	public MultiValuePropertyDescriptor(final Object id,
			final String displayName) {
		super(id, displayName);
		setLabelProvider(joinedLabelProvider);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(final Composite parent) {
		CellEditor editor = new StringArrayCellEditor(parent);
		// The validator is passed on only when one is set.
		if (getValidator() != null) {
			editor.setValidator(getValidator());
		}
		return editor;
	}

}
// end of file
