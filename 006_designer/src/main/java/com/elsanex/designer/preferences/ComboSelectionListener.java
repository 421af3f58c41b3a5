package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** Revalidates the export page when a combo choice (PDF version, encodings) changes. */
final class ComboSelectionListener extends SelectionAdapter {
    private final ExportPreferencePage page;

    ComboSelectionListener(ExportPreferencePage page) {
        this.page = page;
    }

    public void widgetSelected(SelectionEvent e) {
        page.validatePage();
    }
}
