package com.elsanex.designer;

import org.eclipse.jface.viewers.LabelProvider;

/**
 * A text property edited in a combo that offers choices but also takes typed text (font names,
 * sizes, markup, PDF encodings). With labels, the combo shows the labels and stores the values.
 */
public class EditableComboPropertyDescriptor extends ChoicePropertyDescriptor2 {

    public EditableComboPropertyDescriptor(Object id, String displayName, String[] items) {
        super(id, displayName, items);
    }

    public EditableComboPropertyDescriptor(Object id, String displayName, String[] labels, String[] values) {
        super(id, displayName, values, labels);
    }

    /** Shows a stored value by its label; a value without a label is shown as it is. */
    public class ItemLabelProvider extends LabelProvider {
        public String getText(Object element) {
            if (element == null) {
                return "";
            }
            if (filterValues != null) {
                for (int i = 0; i < choices.length && i < filterValues.length; i++) {
                    if (element.equals(choices[i])) {
                        return filterValues[i];
                    }
                }
            }
            return element.toString();
        }
    }
}
