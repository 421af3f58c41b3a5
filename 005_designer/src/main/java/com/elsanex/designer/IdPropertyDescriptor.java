/*
 * A property descriptor that shows its value as text and edits it in a CrosstabDialogEditor keyed
 * by the descriptor's id.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class IdPropertyDescriptor extends PropertyDescriptor {

	public IdPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(LabelProviders.TEXT);
	}

	public CellEditor createPropertyEditor(Composite parent) {
        // The id is cast to String, so a descriptor with a non-String id throws ClassCastException
        // here.
        CellEditor editor = new CrosstabDialogEditor(parent, (String) getId());
        // A validator is passed on only when one is set.
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
	}
}
