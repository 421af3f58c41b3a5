/*
 * Disposes the owner's current shell whenever an event arrives, and does nothing if there is no
 * shell or it is already disposed.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShellDisposeListener implements Listener {
	private SortEditorModel owner;

  ShellDisposeListener(SortEditorModel owner) {
    this.owner = owner;
  }

  public final void handleEvent(Event e) {
    if (owner.getShell() != null && !owner.getShell().isDisposed()) {
      owner.getShell().dispose();
    }
  }
}
