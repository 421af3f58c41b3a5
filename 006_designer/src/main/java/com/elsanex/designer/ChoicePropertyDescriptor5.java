/*
 * Describes a property edited in a read-only combo of fixed string choices, with an empty string
 * put in front of them as the first choice. The same prefixed array feeds both the
 * NullableIndexComboCellEditor and the default StringArrayLabelProvider2, so editor entries and
 * labels use the same indexes.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public final class ChoicePropertyDescriptor5 extends PropertyDescriptor {
    private String[] choices;
    
    public ChoicePropertyDescriptor5(Object id, String displayName, String[] choices) {
        super(id, displayName);
        this.choices = withLeadingEmpty(choices);
    }
    
    /**
     * Returns a new array one longer than the input with "" at index 0, so {"A","B"} becomes {"",
     * "A", "B"}; a null array throws NullPointerException on length.
     */
    private static String[] withLeadingEmpty(String[] choices) {
        String[] newOrder = new String[choices.length + 1];
        newOrder[0] = "";
        System.arraycopy(choices, 0, newOrder, 1, choices.length);
        return newOrder;
    }
    
    public final CellEditor createPropertyEditor(Composite parent) {
        CellEditor editor = new NullableIndexComboCellEditor(parent, this.choices, SWT.READ_ONLY);
        if (getValidator() != null) {
            editor.setValidator(getValidator());
        }
        return editor;
    }
    
    public final ILabelProvider getLabelProvider() {
        // A label provider set explicitly on the descriptor wins over the choice-based one.
        if (isLabelProviderSet()) {
            return super.getLabelProvider();
        }
        return new StringArrayLabelProvider2(choices);
    }
}
