/*
 * On each text change in XmlDataSourceDialog, marks the name as checked, clears the stored and
 * shown error, and enables OK only when the name and the rest of the dialog are valid.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class PageModifyListener implements ModifyListener {

    private XmlDataSourceDialog page;

    PageModifyListener(XmlDataSourceDialog page) {
        this.page = page;
    }

    public final void modifyText(ModifyEvent e) {
        page.nameChecked = true;
        page.errorMessage = null;
        page.setErrorMessage(null);
        // validateName runs first; if it fails, && skips isValid.
        page.getButton(IDialogConstants.OK_ID).setEnabled(page.validateName()
                && page.isValid());
    }
}
