package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Keeps the fields page's button states in step with its viewer selection on every change.
 */
final class SelectionRefreshListener3
        implements ISelectionChangedListener {
    private QueryFieldsWizardPage listener;

    SelectionRefreshListener3(QueryFieldsWizardPage page) {
        listener = page;
    }

    public final void selectionChanged(SelectionChangedEvent event) {
        listener.updateButtonStates();
    }
}
