/*
 * Relays each selection-change event it receives, unchanged, to the MultiPartEditor given at
 * construction through that editor's fireSelectionChanged.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionChangeListener implements ISelectionChangedListener {

	private MultiPartEditor view;
	
	SelectionChangeListener(MultiPartEditor editor) {
		view = editor;
	}

	public final void selectionChanged(SelectionChangedEvent event) {
		// Forward the selection change to the editor.
		view.fireSelectionChanged(event);
	}
}
