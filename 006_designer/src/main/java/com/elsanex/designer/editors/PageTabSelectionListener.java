package com.elsanex.designer.editors;

import com.elsanex.designer.EditorPanel;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Selection of a tab in the page folder (report, crosstab pages) switches the editor to its panel. */
final class PageTabSelectionListener implements Listener {
    private final ReportEditor editor;

    PageTabSelectionListener(ReportEditor editor) {
        this.editor = editor;
    }

    public void handleEvent(Event event) {
        if (editor.isClosing() || !(event.item instanceof CTabItem)) {
            return;
        }
        editor.onPageSwitchedOut((EditorPanel) ((CTabItem) event.item).getData());
    }
}
