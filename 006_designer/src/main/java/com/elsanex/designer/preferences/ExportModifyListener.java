/*
 * Runs ExportPreferencePage.validatePage again on every text change in a field it is attached to.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ExportModifyListener implements ModifyListener {

    private ExportPreferencePage page;

    ExportModifyListener(ExportPreferencePage page) {
        this.page = page;
    }

    public final void modifyText(ModifyEvent e) {
        page.validatePage();
    }
}
