/*
 * Calls GridSizeDialog.validateInputs on each text change, so the dialog's checks run as the user
 * types.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyDelegateListener implements ModifyListener {

    private GridSizeDialog owner;

    ModifyDelegateListener(GridSizeDialog owner) {
        this.owner = owner;
    }

    public final void modifyText(ModifyEvent e) {
        owner.validateInputs();
    }
}
