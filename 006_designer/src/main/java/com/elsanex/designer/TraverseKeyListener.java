package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

final class TraverseKeyListener
        implements TraverseListener {
    private TextEditorDialog dispatcher;

    TraverseKeyListener(TextEditorDialog dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void keyTraversed(TraverseEvent event) {
        // Only the escape traversal goes to the dialog; every other traversal keeps its default
        // handling.
        if (event.detail == SWT.TRAVERSE_ESCAPE)
            dispatcher.handleTraverse(event);
    }
}
