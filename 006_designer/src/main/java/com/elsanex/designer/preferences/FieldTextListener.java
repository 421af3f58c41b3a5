/*
 * Revalidates a DatabaseDataSourceDialog on every text change: it clears the shared error state,
 * then enables OK only if both the password and URL checks pass.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * FieldTextListener.java
 * ----------------------
 * A listener which is used to perform immediate
 * validation when a field is changed.
 * 
 * 
 */
final class FieldTextListener implements ModifyListener {
    
    private DatabaseDataSourceDialog page;
    
    FieldTextListener(DatabaseDataSourceDialog page) {
        this.page = page;
    }
    
    public final void modifyText(final ModifyEvent event) {
        // The test buttons are enabled on any edit, whatever the validation result.
        page.setTestButtonsEnabled(true);
        page.errorMessage = null;
        page.setErrorMessage(null);
        boolean valid = page.validatePasswords() && page.validateUrl();
        page.getButton(Dialog.OK).setEnabled(valid);
    }
}
