/*
 * Forwards each widget selection to the owning parameters page, casting the event source to
 * Button, so it must only be attached to buttons.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;

final class ButtonSelectionListener extends SelectionAdapter {
    private SubreportParametersPage owner;

    ButtonSelectionListener(SubreportParametersPage page) {
        this.owner = page;
    }

    public final void widgetSelected(SelectionEvent event) {
        this.owner.handleButton((Button)event.getSource());
    }
}
