package com.elsanex.designer;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

/** Passes traversal keys (Escape, Tab ...) of the text widget to its dialog. */
final class DialogTraverseListener implements TraverseListener {
    private final TextEditorDialog dialog;

    DialogTraverseListener(TextEditorDialog dialog) {
        this.dialog = dialog;
    }

    public void keyTraversed(TraverseEvent e) {
        if (e.detail == org.eclipse.swt.SWT.TRAVERSE_ESCAPE) {
            dialog.handleTraverse(e);
        }
    }
}
