package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/** Updates the add/remove buttons of the query fields page when the selected fields selection changes. */
final class SelectedSelectionListener implements ISelectionChangedListener {
    private final QueryFieldsWizardPage page;

    SelectedSelectionListener(QueryFieldsWizardPage page) {
        this.page = page;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        page.updateButtonStates();
    }
}
