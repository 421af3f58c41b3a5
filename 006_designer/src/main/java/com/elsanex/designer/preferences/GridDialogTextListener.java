package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class GridDialogTextListener implements ModifyListener {
    private DatabaseDataSourceDialog dialog;

    GridDialogTextListener(DatabaseDataSourceDialog dialogParam) {
        dialog = dialogParam;
    }

    public final void modifyText(ModifyEvent event) {
        // Shows the second jar error once the field has been edited, then clears any stale message.
        dialog.showJar2Error = true;
        dialog.errorMessage = null;
        dialog.setErrorMessage(null);
        // The test buttons need a valid second jar and full validation.
        if (dialog.validateJar2() && dialog.validateAll()) {
            dialog.setTestButtonsEnabled(true);
        } else {
            dialog.setTestButtonsEnabled(false);
        }
    }
}
