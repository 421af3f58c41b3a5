package com.elsanex.designer.preferences;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * On every edit, clears the dialog's error and enables OK only if both the name and the whole form
 * validate.
 */
final class PageModifyListener implements ModifyListener {

    private XmlDataSourceDialog page;

    PageModifyListener(XmlDataSourceDialog page) {
        this.page = page;
    }

    public final void modifyText(ModifyEvent e) {
        XmlDataSourceDialog.setChecking(page, true);
        XmlDataSourceDialog.setErrorMessage(page, null);
        XmlDataSourceDialog.getButton(page, IDialogConstants.OK_ID).setEnabled(page.validateName()
                && XmlDataSourceDialog.isFormValid(page));
    }
}
