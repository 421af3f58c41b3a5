package com.elsanex.designer.preferences;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * PageTextListener.java
 * ---------------------
 * A listener which is used to perform immediate
 * validation when the field name is changed.
 *
 */
final class PageTextListener implements ModifyListener {

    private EmptyDataSourceDialog page;

    PageTextListener(EmptyDataSourceDialog page) {
        this.page = page;
    }

    public final void modifyText(ModifyEvent event) {
        // Once the field is edited, errors are shown. The previous message is cleared first,
        // because validation stops early while one is set.
        page.nameChecked = true;
        page.errorMessage = null;
        page.setErrorMessage(null);
        // Size is checked only when the name is valid, so at most one error appears.
        boolean valid = page.validateName() && page.validateSize();
        page.getButton(Window.OK).setEnabled(valid);
    }
}
