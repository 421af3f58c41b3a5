/*
 * Forwards every selection change in the viewer it is registered on to the page's updateButtons,
 * so the page's buttons follow the current selection; it keeps no state besides the page.
 */
package com.elsanex.designer.wizards;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Updates the buttons of the page when the selection changes.
 */
final class AvailableFieldsSelectionListener implements ISelectionChangedListener {
    private CustomDataSourceFieldsPage page;


    AvailableFieldsSelectionListener(CustomDataSourceFieldsPage page) {
        this.page = page;
    }


    public final void selectionChanged(SelectionChangedEvent e) {
        page.updateButtons();
    }


}
