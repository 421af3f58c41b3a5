/*
 * Listens to viewport property changes and reports to listeners once every tracked viewport is
 * done, or once loading fails. A viewport gets a status object when content loading is requested
 * and it has a pilot, or when its pilot finishes loading. HTML4 pilots get HTML4ViewportStatus;
 * all others get DefaultViewportStatus. Every event updates its viewport's status. When all
 * statuses are done, the tracker retrieves image sources, measures the elapsed time, clears its
 * state and notifies SUCCESS. A load error clears the state and notifies ERROR.
 */
package com.icesoft.util.trackers;

import coldfusion.document.DocumentImageRetriever;

import ice.pilots.html4.ThePilot;
import ice.storm.ContentLoader;
import ice.storm.Viewport;

import java.beans.PropertyChangeEvent;
import java.util.Enumeration;
import java.util.Hashtable;

public class RenderDoneTracker extends AbstractTracker {

    /**
     * A load request on this viewport starts a new run, and this id is passed to every listener.
     */
    private String viewportId;
    private long startTime;
    private long endTime;
    /**
     * Maps each viewport id to its ViewportStatus; reset empties it.
     */
    protected Hashtable vps;

    public RenderDoneTracker(String viewportId) {
        this.viewportId = viewportId;
        vps = new Hashtable();
    }

    private synchronized void reset() {
        this.startTime = 0;
        this.endTime = 0;
        vps.clear();
    }

    /**
     * State is cleared before listeners run, so they see a tracker ready for the next run.
     */
    public void forceReset(int resolutionType, String msg) {
        reset();
        notifyListeners(resolutionType, msg);
    }

    // Note: this method synchronizes on the instance
    // of this object to ensure thread safety.
    public void propertyChange(PropertyChangeEvent e) {
        synchronized (this) {
            Viewport v = (Viewport) e.getSource();
            String location = v.getLocation();
            String vid = v.getId();
            String name = e.getPropertyName();
            String val = "";
            if (e.getNewValue() instanceof String) {
                val = (String) e.getNewValue();
            }
            // Stays null for viewports without a status, so their events are ignored below.
            ViewportStatus status = (ViewportStatus) vps.get(vid);

            if (name.equals("contentLoading")) {
                if (val.equals("request")) {
                    if (viewportId.equals(vid)) {
                        reset();
                        startTime = System.currentTimeMillis();
                    }
                    if (v.getPilot() != null) {
                        // Replaces any earlier status for the same id, so a reload starts with all
                        // flags false.
                        status = createViewportStatus(v);
                        vps.put(vid, status);
                    }
                }
                if (val.equals("error")) {
                    // For error events, the old value carries the ContentLoader, and its exception
                    // text goes into the message.
                    ContentLoader cl = (ContentLoader) e.getOldValue();
                    String errString = "ERROR encountered loading " + location
                            + ": ";
                    if (cl != null) {
                        errString += cl.getException().toString();
                    } else {
                        errString += "Unknown error.";
                    }
                    // notify of failure results
                    forceReset(RenderDoneTrackerListener.ERROR, errString);
                    return;
                }
            }

            if (name.equals("pilotLoading") && val.equals("end")) {
                status = createViewportStatus(v);
                vps.put(vid, status);
            }

            if (status != null) {
                status.processEvent(e);
                // Checked after every event, so success fires on the first event that leaves all
                // statuses done.
                if (allViewportsDone() == true) {
                    DocumentImageRetriever ir = new DocumentImageRetriever();
                    ir.retrieveImageSrc(v);
                    endTime = System.currentTimeMillis();
                    // For example, a start at 1000 ms and an end at 1450 ms report 450 ms. If no
                    // request on the main viewport set startTime, it is 0 and the figure is the
                    // raw clock value.
                    String msg = "Load and render of " + location
                            + " complete in " + (endTime - startTime) + " ms.";
                    forceReset(RenderDoneTrackerListener.SUCCESS, msg);
                }
            }
        }
    }

    private ViewportStatus createViewportStatus(Viewport v) {
        ViewportStatus status;
        if (v.getPilot() instanceof ThePilot) {
            status = new HTML4ViewportStatus();
        } else {
            status = new DefaultViewportStatus();
        }
        return status;
    }

    private boolean allViewportsDone() {
        boolean allDone = true;

        // An empty map counts as not done, so success cannot fire before any viewport is tracked.
        if (vps.size() > 0) {
            Enumeration items = vps.elements();
            while (items.hasMoreElements()) {
                ViewportStatus item = (ViewportStatus) items.nextElement();
                if (item.isDone() == false) {
                    allDone = false;
                    break;
                }
            }
        } else {
            allDone = false;
        }
        return allDone;
    }

    protected void paintNapDone() {

    }

    /**
     * Every registered listener must be a RenderDoneTrackerListener, because each one is cast to
     * that type here.
     */
    public synchronized void notifyListeners(int resolutionType, String msg) {
        Enumeration crowd = trackerListeners.elements();
        while (crowd.hasMoreElements()) {
            RenderDoneTrackerListener listener = (RenderDoneTrackerListener) crowd
                    .nextElement();
            listener.renderingDone(viewportId, resolutionType, msg);
        }
    }

}
