/*
 * Per-viewport completion state, updated from property change events and checked through isDone.
 */
package com.icesoft.util.trackers;

import java.beans.PropertyChangeEvent;

interface ViewportStatus {

    void initProperties(boolean initStatus);

    void processEvent(PropertyChangeEvent e);

    boolean isDone();

}
