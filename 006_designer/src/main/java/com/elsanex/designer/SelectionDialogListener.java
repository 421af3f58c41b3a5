/*
 * Passes each selection change in a viewer to the query fields page, which updates its button
 * states without reading the event.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionDialogListener
        implements ISelectionChangedListener {
    private QueryFieldsWizardPage selectionRefresher;

    SelectionDialogListener(QueryFieldsWizardPage selectionRefresher) {
        this.selectionRefresher = selectionRefresher;
    }

    public final void selectionChanged(SelectionChangedEvent event) {
        selectionRefresher.updateButtonStates();
    }
}
