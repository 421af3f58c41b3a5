/*
 * Completion state for viewports whose pilot is not the HTML4 pilot: done once a contentLoading
 * event with value "end" arrives, or when initProperties sets it true.
 */
package com.icesoft.util.trackers;

import java.beans.PropertyChangeEvent;

class DefaultViewportStatus implements ViewportStatus {

    private boolean contentLoaded;

    DefaultViewportStatus() {
    }

    public void initProperties(boolean initStatus) {
        this.contentLoaded = initStatus;
    }

    public void processEvent(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        String val = "";
        // Non-string values become "", so the equals checks below never see null.
        if (e.getNewValue() instanceof String) {
            val = (String) e.getNewValue();
        }
        if ((name.equals("contentLoading")) && (val.equals("end"))) {
            contentLoaded = true;
        }

    }

    public boolean isDone() {
        return contentLoaded;
    }

}
