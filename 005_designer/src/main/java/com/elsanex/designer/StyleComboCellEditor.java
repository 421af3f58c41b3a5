package com.elsanex.designer;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.widgets.Composite;

/**
 * A <code>CellEditor</code> that is used to display a list of reusable styles.
 */
public class StyleComboCellEditor extends ComboBoxCellEditor {

    /**
     * Parallel to the combo labels: styles[i] is shown as item i, and styles[0] is null for the
     * empty choice.
     */
    private ReportStyle[] styles;

    /**
     * Creates a new cell editor with the given <code>ReportStyle</code> choices and style.
     */
    public StyleComboCellEditor(Composite parent, ReportStyle[] choices, int style) {
        super(parent, toLabels(choices), style);
        styles = choices;
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.CellEditor#doGetValue()
     */
    public Object doGetValue() {
        Integer index = (Integer)super.doGetValue();
        // Index 0 (the empty choice) and -1 (no selection) both give null.
        return index.intValue() <= 0 ? null : styles[index.intValue()].getValue();
    }

    /* (non-Javadoc)
     * @see org.eclipse.jface.viewers.CellEditor#doSetValue(java.lang.Object)
     */
    public void doSetValue(Object value) {
        if (value != null) {
            // Starts at 1 because entry 0 is null. Matching is by identity. If no style holds
            // value, the selection is left unchanged.
            for (int i = 1; i < styles.length; i++) {
                if (styles[i].getValue() == value) {
                    super.doSetValue(new Integer(i));
                    break;
                }
            }
        } else {
            super.doSetValue(new Integer(0));
        }
    }

    private static String[] toLabels(ReportStyle[] choices) {
        String[] labels = new String[choices.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = choices[i] == null ? "" : choices[i].getDescription2();
        }
        return labels;
    }
}
