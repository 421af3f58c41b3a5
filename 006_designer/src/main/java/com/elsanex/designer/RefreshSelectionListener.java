package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Listener that updates the dialog buttons as the selection changes.
 */
final class RefreshSelectionListener implements ISelectionChangedListener {
	
	private ImportDeclarationsDialog owner;

	RefreshSelectionListener(ImportDeclarationsDialog owner) {
		this.owner = owner;
	}

	/**
	 * Every selection change, including one to an empty selection, re-evaluates the owner's
	 * buttons.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		owner.updateButtons();		
	}

}
