package com.elsanex.designer;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Selection side of a simple page (an outline without contents): it keeps the selection set on
 * it and tells its listeners.
 */
public abstract class BasePage implements ISelectionProvider {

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
        this.selection = selection == null ? StructuredSelection.EMPTY : selection;
        SelectionChangedEvent event = new SelectionChangedEvent(this, this.selection);
        Object[] list = listeners.getListeners();
        for (int i = 0; i < list.length; i++) {
            ((ISelectionChangedListener) list[i]).selectionChanged(event);
        }
    }
}
