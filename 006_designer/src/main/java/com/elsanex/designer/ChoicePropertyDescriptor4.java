/*
 * Property-sheet descriptor that shows its value through a shared choice label provider and edits
 * it with an ElementChoiceCellEditor keyed by the descriptor id, carrying over any validator.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ChoicePropertyDescriptor4 extends PropertyDescriptor {
    /**
     * One provider instance is shared by every descriptor of this class.
     */
    private static LabelProvider labelProvider = new ElementChoiceLabelProvider();

    public ChoicePropertyDescriptor4(Object id, String displayName) {
        super(id, displayName);
        this.setLabelProvider(labelProvider);
    }

    public final CellEditor createPropertyEditor(Composite parent) {
        // The id must be a String, or this cast throws ClassCastException.
        CellEditor editor = new ElementChoiceCellEditor(parent, 8, (String) getId());
        
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        
        return editor;
    }
}
