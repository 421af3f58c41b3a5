package com.elsanex.designer;

import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;

final class TraverseKeyListener
        implements TraverseListener {
    private TextEditorDialog dispatcher;

    TraverseKeyListener(TextEditorDialog dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void keyTraversed(TraverseEvent event) {
        // Only traversal detail 2 goes to the dialog; every other traversal keeps its default
        // handling.
        if (event.detail == 2)
            dispatcher.handleTraverse(event);
    }
}
