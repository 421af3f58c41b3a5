/*
 * Hands each button selection to the page's handleButtonClick, passing the clicked button.
 */
package com.elsanex.designer.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class ButtonSelectionListener extends SelectionAdapter {

    private CustomDataSourceFieldsPage page;
    
    ButtonSelectionListener(CustomDataSourceFieldsPage page) {
        this.page = page;
    }

    public final void widgetSelected(SelectionEvent e) {
        // The event source must be a Button, or the cast throws ClassCastException.
        page.handleButtonClick((Button) e.getSource());
    }
}
