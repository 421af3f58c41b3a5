/*
 * A property descriptor for an array of sort fields. It shows the field names joined by commas and
 * edits the value in a SortFieldCellEditor, passing on the descriptor's validator when one is set.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSortField;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class SortFieldsPropertyDescriptor extends PropertyDescriptor {

	/**
	 * One label provider with no state, shared by every descriptor of this class.
	 */
	private static LabelProvider fieldsLabelProvider = new LabelProvider() {
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			JRSortField[] value = (JRSortField[]) element;
			// A null or empty array shows as an empty string.
			if (value == null || value.length == 0) {
				return "";
			} else {			
				StringBuffer buffer = new StringBuffer();			
				for (int i = 0; i < value.length; i++) {
					buffer.append(value[i].getName());
					// A separator goes only between names, so fields a, b, c show as "a, b, c"
					// with no trailing comma.
					if (i < (value.length - 1)) {
						buffer.append(", ");
					}
				}
				return buffer.toString();
			}
		}
	};

	public SortFieldsPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(fieldsLabelProvider);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new SortFieldCellEditor(parent);
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
	}

}
