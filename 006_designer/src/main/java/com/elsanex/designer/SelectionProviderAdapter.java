/*
 * Selection provider for a multi-page editor that owns no selection itself. Reads and writes are
 * delegated to the selection provider of the active panel's page model. Listeners are kept in this
 * adapter and notified only through fireSelectionChanged, which the host must call. The adapter
 * never watches the inner providers.
 */
package com.elsanex.designer;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.util.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * A selectionProviderAdapter for the MultiPartEditor 
 */
public final class SelectionProviderAdapter implements ISelectionProvider
{
    private ListenerList listeners;
    private MultiPartEditor host;

    protected SelectionProviderAdapter(MultiPartEditor anEditor)
    {
        super();
        this.host = anEditor;
        this.listeners = new ListenerList();
    }

    public final void addSelectionChangedListener(ISelectionChangedListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Any missing link in the chain from active panel to page model to provider yields
     * StructuredSelection.EMPTY rather than null.
     */
    public final ISelection getSelection()
    {
        EditorPanel panel = host.getActivePart();
        if (panel == null)
        {
            return StructuredSelection.EMPTY;
        }
        PageModel model = panel.getModel();
        if (model == null)
        {
            return StructuredSelection.EMPTY;
        }
        ISelectionProvider provider = model.getSelectionProvider();
        if (provider != null)
        {
            return provider.getSelection();
        }
        else
        {
            return StructuredSelection.EMPTY;
        }
    }

    public final void removeSelectionChangedListener(ISelectionChangedListener listener)
    {
        this.listeners.remove(listener);
    }

    public final void fireSelectionChanged(SelectionChangedEvent e)
    {
        // Iterates over an array taken from the listener list, so listeners added or removed
        // during notification do not disturb this loop. Each call goes through Platform.run, which
        // handles an exception thrown by the runnable, so one failing listener does not stop the
        // others.
        Object[] listenerArray = this.listeners.getListeners();
        for (int i = 0; i < listenerArray.length; ++i)
        {
            ISelectionChangedListener l = (ISelectionChangedListener) listenerArray[i];
            Platform.run(new SelectionChangedRunnable(this, l, e));
        }
    }
    
    /**
     * When there is no active panel, model or provider, the request is dropped silently.
     */
    public final void setSelection(ISelection selection)
    {
        EditorPanel panel = host.getActivePart();
        if (panel == null)
        {
            return;
        }
        PageModel model = panel.getModel();
        if (model == null)
        {
            return;
        }
        ISelectionProvider provider = model.getSelectionProvider();
        if (provider != null)
        {
            provider.setSelection(selection);
        }
    }
}
