package com.elsanex.designer;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Read-only combo choosing a report style (the parent style of an element or style); the first
 * option is null for none. The value is the style's JRStyle.
 */
final class DatasetCellEditor extends ComboBoxCellEditor {

    private final ReportStyle[] options;

    DatasetCellEditor(Composite parent, ReportStyle[] options, int style) {
        super(parent, labelsOf(options), SWT.READ_ONLY);
        this.options = options;
    }

    private static String[] labelsOf(ReportStyle[] options) {
        String[] labels = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            labels[i] = options[i] == null ? "" : options[i].getName2();
        }
        return labels;
    }

    protected Object doGetValue() {
        int index = ((Integer) super.doGetValue()).intValue();
        return index <= 0 || options[index] == null ? null : options[index].getModel();
    }

    protected void doSetValue(Object value) {
        for (int i = 1; i < options.length; i++) {
            if (options[i] != null && options[i].getModel() == value) {
                super.doSetValue(new Integer(i));
                return;
            }
        }
        super.doSetValue(new Integer(0));
    }
}
