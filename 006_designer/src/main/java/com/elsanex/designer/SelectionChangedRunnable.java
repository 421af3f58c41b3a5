package com.elsanex.designer;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Safe runnable that notifies a selection changed listener.
 */
final class SelectionChangedRunnable extends SafeRunnable
{

    /**
     * The event.
     */
    private SelectionChangedEvent event;
    
    /**
     * The selection changed listener.
     */
    private ISelectionChangedListener listener;

    /**
     * This field is never assigned, so it is always null.
     */
    private SelectionProviderAdapter owner;
    
    /**
     * Constructor.
     * 
     * @param listener The selection changed listener.
     * @param event The selection changed event.
     */
    SelectionChangedRunnable(SelectionProviderAdapter owner,
        ISelectionChangedListener listener, SelectionChangedEvent event)
    {
        // SafeRunnable handles exceptions the listener throws, so one failing listener does not
        // break the notification of the others.
        super();
        this.listener = listener;
        this.event = event;
    }

    /**
     * Invoke the listener.
     * 
     * @see org.eclipse.jface.util.ISafeRunnable#run()
     */
    public final void run()
    {
        listener.selectionChanged(event);
    }
}
