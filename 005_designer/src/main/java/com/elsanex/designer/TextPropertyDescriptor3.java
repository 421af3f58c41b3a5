/*
 * A property descriptor that shows its value through the shared text label provider and edits it
 * in a ValueDialogCellEditor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class TextPropertyDescriptor3 extends PropertyDescriptor {

	public TextPropertyDescriptor3(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(LabelProviders.TEXT);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.views.properties.PropertyDescriptor#createPropertyEditor(org.eclipse.swt.widgets.Composite)
	 */
	public CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new ValueDialogCellEditor(parent);
        // Each new editor receives the descriptor's validator, if one is set, so entered values
        // are checked by the cell editor.
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
	}

}
