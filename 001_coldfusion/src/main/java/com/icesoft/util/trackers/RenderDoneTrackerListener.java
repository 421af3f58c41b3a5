/*
 * Receives the tracker's outcome as SUCCESS, ERROR or STOPPED, along with the viewport id and a
 * message.
 */
package com.icesoft.util.trackers;

public interface RenderDoneTrackerListener {
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int STOPPED = 2;
    
    public void renderingDone(String viewportId, int resolutionType, String msg);

}
