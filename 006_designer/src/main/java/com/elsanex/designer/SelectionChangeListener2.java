/*
 * Calls updateActions on its ContextMenuProvider2 for every selection change, so the owner's
 * actions follow the viewer's current selection.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionChangeListener2 implements ISelectionChangedListener {
    private ContextMenuProvider2 owner;
    
    SelectionChangeListener2(ContextMenuProvider2 owner) {
        this.owner = owner;
    }
    
    public final void selectionChanged(SelectionChangedEvent event) {
        owner.updateActions();
    }
}
