/*
 * Forwards every selection change to its SubreportParametersPage, which updates its buttons; the
 * event itself is not inspected.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectedParameterSelectionListener implements ISelectionChangedListener {
	private SubreportParametersPage target;

	SelectedParameterSelectionListener(SubreportParametersPage target) {
		this.target = target;
	}

	public void selectionChanged(SelectionChangedEvent e) {
		target.updateButtons();
	}
}
