/*
 * Passes every selection change on to the owner's refresh without looking at the event, so any
 * change of selection refreshes the owner.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Refreshes its owner whenever the selection changes.
 */
final class SelectionRefreshListener implements ISelectionChangedListener
{

    SelectionRefreshListener(final RefreshTarget owner)
    {
        this.owner = owner;
    }

    public final void selectionChanged(final SelectionChangedEvent event)
    {
        owner.refresh();
    }

    private RefreshTarget owner;

}
