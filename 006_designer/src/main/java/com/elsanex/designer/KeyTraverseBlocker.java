/*
 * Traverse listener that cancels Return and Escape traversal by clearing doit, so those keys stay
 * with the control; other traversals pass unchanged.
 */
package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

final class KeyTraverseBlocker implements TraverseListener {

  KeyTraverseBlocker(ComboCellEditor owner) {
  }

  public final void keyTraversed(TraverseEvent e) {
    switch (e.detail) {
      case SWT.TRAVERSE_RETURN :
      case SWT.TRAVERSE_ESCAPE :
        e.doit = false;
        break;
    }
  }

  private ComboCellEditor owner;
}
