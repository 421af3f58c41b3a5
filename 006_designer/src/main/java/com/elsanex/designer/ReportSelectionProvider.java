/*
 * Keeps whatever selection was last set, starting with the empty selection, and pushes every
 * change to the registered listeners. Nothing but setSelection changes the selection; getSelection
 * only returns it.
 */
package com.elsanex.designer;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/** Selection provider of a page without selectable objects (the preview): holds what is set. */
public class ReportSelectionProvider implements ISelectionProvider {

    private final ListenerList listeners = new ListenerList();
    private ISelection selection = StructuredSelection.EMPTY;

    public void addSelectionChangedListener(ISelectionChangedListener listener) {
        listeners.add(listener);
    }

    public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        listeners.remove(listener);
    }

    public ISelection getSelection() {
        return selection;
    }

    public void setSelection(ISelection selection) {
        // A null selection is stored as the empty selection, so getSelection and the event never
        // carry null.
        this.selection = selection == null ? StructuredSelection.EMPTY : selection;
        SelectionChangedEvent event = new SelectionChangedEvent(this, this.selection);
        // Listeners are notified on every call, even when the same selection is set again; the
        // array is taken before the loop, so listeners added or removed during a callback do not
        // change this round.
        Object[] list = listeners.getListeners();
        for (int i = 0; i < list.length; i++) {
            ((ISelectionChangedListener) list[i]).selectionChanged(event);
        }
    }
}
