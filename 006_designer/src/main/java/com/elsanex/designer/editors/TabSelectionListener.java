package com.elsanex.designer.editors;

import com.elsanex.designer.EditorPanel;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for tab selection events.
 */
final class TabSelectionListener implements Listener {

    private ReportEditor editor;

    /**
     * Creates a new listener for selection on the tab folder.
     * @param _adapter The report editor
     */
    TabSelectionListener(ReportEditor _adapter) {
        this.editor = _adapter;
    }

    /**
     * Handles a tab selection event.
     * Passes the panel of the selected tab to the editor.
     * @param event The event to handle
     */
    public final void handleEvent(Event event) {
        // Do nothing if editor is closing
        if (this.editor.isRemoving()) {
            return;
        }
        // Get the new selected tab
        CTabItem item = (CTabItem) event.item;
        // The tab's data may be null. In that case the folder's current selection is used, but
        // only if the folder still exists and is not disposed.
        EditorPanel panel = (EditorPanel) item.getData();
        if (panel == null && this.editor.pageFolder != null && !this.editor.pageFolder.isDisposed() && this.editor.pageFolder.getSelection() != null) {
            panel = (EditorPanel) this.editor.pageFolder.getSelection().getData();
        }
        // The panel can still be null here if neither the tab nor the folder selection supplied
        // one.
        this.editor.onPageSwitchedOut(panel);
    }

}
