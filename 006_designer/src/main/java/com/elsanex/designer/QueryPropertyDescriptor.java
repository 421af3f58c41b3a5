/*
 * Shows the report query on a single line in the property sheet and edits it through a dialog cell
 * editor.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/** The report query: shown on one line, edited in the query editor dialog. */
public class QueryPropertyDescriptor extends PropertyDescriptor {

    public QueryPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
        setLabelProvider(new LabelProvider() {
            public String getText(Object element) {
                // Carriage returns and newlines become blanks and the ends are trimmed, so "select
                // *\nfrom t\n" shows as "select * from t"; a null query shows as empty text.
                return element == null ? "" : element.toString().replace('\r', ' ').replace('\n', ' ').trim();
            }
        });
    }

    public CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new TextDialogCellEditor(parent);
        // A validator set on this descriptor is handed on to the editor; without one the editor
        // has none.
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
    }
}
