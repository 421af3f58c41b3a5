package com.elsanex.designer.editors;

import com.elsanex.designer.EditorPanel;

import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listens for tab item events on the report editor's tab folder and passes the panel stored in the
 * item's data to onPageSwitchedOut, unless the editor is in the middle of removing a page.
 */
final class TabItemSelectionListener implements Listener {
	
	private ReportEditor editor;
	
	TabItemSelectionListener(ReportEditor editor) {
		this.editor = editor;
	}
	
	public final void handleEvent(final Event event) {
		if (this.editor.isRemoving()) return;
		
		final CTabItem item;
		// Each tab item must hold an EditorPanel as its data, or the cast fails.
		item = (CTabItem) event.item;
		this.editor.onPageSwitchedOut((EditorPanel) item.getData());
	}

}
