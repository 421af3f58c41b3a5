/*
 * Forwards each selection to PageSettingsDialog.onWidgetSelected with the widget that raised it,
 * so one listener can serve several controls.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class EventSourceSelectionListener extends SelectionAdapter {

    private PageSettingsDialog owner;

    EventSourceSelectionListener(PageSettingsDialog owner) {
        this.owner = owner;
    }

    public final void widgetSelected(SelectionEvent e) {
        owner.onWidgetSelected(e.getSource());
    }
}
