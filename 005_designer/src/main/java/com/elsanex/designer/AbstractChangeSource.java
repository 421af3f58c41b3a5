package com.elsanex.designer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of LayoutListeners and notifies them through their addHandler
 * and removeHandler methods.
 */
public abstract class AbstractChangeSource implements ContainerModel {
    
    /**
     * Created on first registration; null and empty both mean nobody is listening.
     */
    private ArrayList listeners;

    /**
     * Registers the listener, moving it to the end of the list if it was
     * already registered.
     */
    public void addListener(LayoutListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        } else {
            // Dropping an earlier registration keeps each listener in the list at most once,
            // matched by equals.
            listeners.remove(listener);
        }
        listeners.add(listener);
    }

    /**
     * Unregisters the listener.
     */
    public void removeListener(LayoutListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Calls addHandler on a copy of the registered listeners.
     */
    public void fireAttached() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        // Listeners may add or remove themselves during the callback; the snapshot keeps that from
        // changing who is called this round.
        List targets = (List) listeners.clone();
        for (int i = 0; i < targets.size(); ++i) {
            ((LayoutListener) targets.get(i)).addHandler(this);
        }
    }

    /**
     * Calls removeHandler on a copy of the registered listeners.
     */
    public void fireDetached() {
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        List targets = (List) listeners.clone();
        for (int i = 0; i < targets.size(); ++i) {
            ((LayoutListener) targets.get(i)).removeHandler(this);
        }
    }

}
