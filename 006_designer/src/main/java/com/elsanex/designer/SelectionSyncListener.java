/*
 * Listener that has the given SortEditorModel refresh its buttons on every selection change,
 * ignoring the event's contents.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * <code>ISelectionChangedListener</code> that updates the target's buttons
 * whenever the selection changes.
 */
final class SelectionSyncListener implements ISelectionChangedListener {

  private SortEditorModel target;

  SelectionSyncListener(SortEditorModel target) {
    this.target = target;
  }

  public final void selectionChanged(SelectionChangedEvent event) {
    target.updateButtons();
  }

}
