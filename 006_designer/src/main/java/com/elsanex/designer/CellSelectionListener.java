/*
 * Handles a selection in a dialog cell editor's control. It reads the new value from the editor's
 * composite, and stores it and marks the editor dirty if the value passes the editor's check.
 * Otherwise it sets a formatted error message.
 */
package com.elsanex.designer;

import java.text.MessageFormat;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class CellSelectionListener extends SelectionAdapter {
    private DialogCellEditor2 valueSource;

    CellSelectionListener(DialogCellEditor2 valueSource) {
        this.valueSource = valueSource;
    }

    public final void widgetSelected(SelectionEvent e) {
        Object newValue;
        // A null value ends the handler early, so no apply event is fired.
        if ((newValue = valueSource.getValueFromControl(valueSource.editorComposite)) == null)
            return;
        if (valueSource.isCorrect(newValue)) {
            valueSource.markDirty();
            valueSource.doSetValue(newValue);
        } else {
            // The editor's error message is a pattern whose placeholder receives the rejected
            // value's text.
            String msg = MessageFormat.format(valueSource.getErrorMessage(), new Object[]{
                    newValue.toString()
            });
            valueSource.setErrorMessage(msg);
        }
        // Reached for both accepted and rejected values.
        valueSource.fireApplyEditorValue();
    }
}
