/*
 * Dispose listener that calls refresh on the DocumentHolder given at construction each time the
 * widget it watches is disposed.
 */
package com.elsanex.designer.editors;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

final class OutlineDisposeListener implements DisposeListener {

    private DocumentHolder owner;

    OutlineDisposeListener(DocumentHolder documentHolder) {
        this.owner = documentHolder;
    }

    public final void widgetDisposed(DisposeEvent event) {
        this.owner.refresh();
    }

}
