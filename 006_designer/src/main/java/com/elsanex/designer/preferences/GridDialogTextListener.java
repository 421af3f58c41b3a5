package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class GridDialogTextListener implements ModifyListener {
    private DatabaseDataSourceDialog dialog;

    GridDialogTextListener(DatabaseDataSourceDialog dialogParam) {
        dialog = dialogParam;
    }

    public final void modifyText(ModifyEvent event) {
        // Any edit to the jar path invalidates the cached driver loader, so drivers are reloaded
        // from the new jars.
        DatabaseDataSourceDialog.setJarsChanged(dialog, true);
        DatabaseDataSourceDialog.setDriverLoader(dialog, null);
        // Driver controls are enabled only when both jar fields are valid; validateJar2 runs first
        // and always runs.
        if (dialog.validateJar2() && DatabaseDataSourceDialog.isJar1Valid(dialog)) {
            DatabaseDataSourceDialog.setDriverControlsEnabled(dialog, true);
        } else {
            DatabaseDataSourceDialog.setDriverControlsEnabled(dialog, false);
        }
    }
}
