package com.icesoft.util.trackers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * An implementation of AbstractTracker is used to asynchronously decide when the
 * html content at a given viewport has been completely laid out.
 * 
 */

public abstract class AbstractTracker implements PropertyChangeListener {
    /**
     * One list holds every listener type. Subclasses cast the elements to the type they expect, so
     * adding a listener of another type will cause a ClassCastException.
     */
    protected Vector trackerListeners = new Vector();

    protected AbstractTracker() {
    }

    /**
     * Allows a TrackerListener to be notified when an update is made
     * on the status of this tracker.
     * 
     * @param trackerListener
     *            listener to add
     */
    public void addTrackerListener(TrackerListener trackerListener) {
        trackerListeners.addElement(trackerListener);
    }

    public void addTrackerListener(RenderDoneTrackerListener trackerListener) {
        trackerListeners.addElement(trackerListener);
    }

    public void addTrackerListener(PaintTrackerListener trackerListener) {
        trackerListeners.addElement(trackerListener);
    }

    public abstract void propertyChange(PropertyChangeEvent e);

    public abstract void notifyListeners(int resolutionType, String msg);

}
