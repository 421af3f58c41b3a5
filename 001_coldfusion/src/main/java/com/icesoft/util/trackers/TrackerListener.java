package com.icesoft.util.trackers;

/**
 * These listeners are notified when a given VP's content has been laid out.
 * 
 */

public interface TrackerListener {
	public abstract void renderingDone(String viewportID);

	public abstract void updateStatus(String statusMessage);

}
