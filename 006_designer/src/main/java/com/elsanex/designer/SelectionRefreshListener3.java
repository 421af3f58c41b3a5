/*
 * Tells the query fields page to recompute its button states after each selection change, ignoring
 * what the event carries.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionRefreshListener3
        implements ISelectionChangedListener {
    private QueryFieldsWizardPage page;

    SelectionRefreshListener3(QueryFieldsWizardPage page) {
        this.page = page;
    }

    public final void selectionChanged(SelectionChangedEvent event) {
        page.updateButtonStates();
    }
}
