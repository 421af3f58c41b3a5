package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/** Updates the add/remove buttons of the query fields page when the available fields selection changes. */
final class AvailableSelectionListener implements ISelectionChangedListener {
    private final QueryFieldsWizardPage page;

    AvailableSelectionListener(QueryFieldsWizardPage page) {
        this.page = page;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        page.updateButtonStates();
    }
}
