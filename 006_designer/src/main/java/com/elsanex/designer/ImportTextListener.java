package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** Validates the import declaration as it is typed; from the first edit on, errors are shown. */
final class ImportTextListener implements ModifyListener {
    private final ImportDeclarationDialog dialog;

    ImportTextListener(ImportDeclarationDialog dialog) {
        this.dialog = dialog;
    }

    public void modifyText(ModifyEvent e) {
        dialog.validationEnabled = true;
        dialog.setOkEnabled(dialog.validate());
    }
}
