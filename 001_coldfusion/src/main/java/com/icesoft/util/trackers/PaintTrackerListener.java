/*
 * Declares a single no-argument callback for listeners to implement.
 */
package com.icesoft.util.trackers;

public interface PaintTrackerListener {
    void paintingDone();

}
