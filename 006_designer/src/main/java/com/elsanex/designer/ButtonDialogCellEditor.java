package com.elsanex.designer;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * A cell editor with a "..." button that opens a dialog; subclasses open the dialog and return
 * the new value, or null when it was cancelled (the value stays).
 */
public abstract class ButtonDialogCellEditor extends DialogCellEditor {

    public ButtonDialogCellEditor(Composite parent) {
        super(parent);
    }

    protected final Object openDialogBox(Control cellEditorWindow) {
        return getValueFromControl(cellEditorWindow);
    }

    /** Opens the dialog over the control and returns the edited value (null = cancelled). */
    protected abstract Object getValueFromControl(Control control);
}
