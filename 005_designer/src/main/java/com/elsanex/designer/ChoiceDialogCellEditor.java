/*
 * Text-and-button cell editor: its browse action opens a text editor dialog seeded with the
 * current value, and it returns the edited text on OK or null otherwise.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ChoiceDialogCellEditor extends TextButtonCellEditor {
    public ChoiceDialogCellEditor(Composite parent) {
        super(parent);
    }

    public Object browse(Control cellEditorWindow) {
        TextEditorDialog dialog =
            new TextEditorDialog(cellEditorWindow.getShell(), (String) getValue());
        if (dialog.open() == Dialog.OK)
            return dialog.getText();
        return null;
    }
}
