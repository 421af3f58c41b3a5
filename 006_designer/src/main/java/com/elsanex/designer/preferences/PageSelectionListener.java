/*
 * On a selection in DataSourceDialog, turns on project error reporting, clears the stored and
 * shown error, then enables the buttons only if validateProject and isValid both pass.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PageSelectionListener extends SelectionAdapter {

    private DataSourceDialog owner;

    PageSelectionListener(DataSourceDialog owner) {
        this.owner = owner;
    }

    public final void widgetSelected(SelectionEvent e) {
        owner.showProjectError = true;
        owner.errorMessage = null;
        owner.setErrorMessage(null);
        owner.setButtonsEnabled(owner.validateProject()
                && owner.isValid());
    }
}
