package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/** Enables the edit and remove buttons of the imports dialog while an import is selected. */
final class ImportSelectionChangedListener implements ISelectionChangedListener {
    private final ImportDeclarationsDialog dialog;

    ImportSelectionChangedListener(ImportDeclarationsDialog dialog) {
        this.dialog = dialog;
    }

    public void selectionChanged(SelectionChangedEvent event) {
        dialog.updateButtons();
    }
}
