package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;

/**
 * Selects a tab from code and tells the folder's selection listeners, as a click would
 * (CTabFolder.setSelection alone notifies nobody).
 */
public final class TabSelectionHelper {
    private TabSelectionHelper() {
    }

    public static void selectTab(CTabFolder folder, CTabItem item) {
        // Selecting the tab already selected does nothing and notifies nobody.
        if (folder.getSelection() != item) {
            folder.setSelection(item);
            Event event = new Event();
            event.item = item;
            folder.notifyListeners(SWT.Selection, event);
        }
    }
}
