/*
 * Completion state for an HTML4 viewport, built from three flags set by property change events:
 * content loading ended, rendering finished, and no images outstanding. isDone requires all three.
 * The no-argument constructor leaves every flag false until events or initProperties set them.
 */
package com.icesoft.util.trackers;

import java.beans.PropertyChangeEvent;

class HTML4ViewportStatus implements ViewportStatus {

    private boolean contentLoaded;
    private boolean contentRendered;
    private boolean imagesLoaded;

    public HTML4ViewportStatus(boolean contentLoaded, boolean contentRendered,
            boolean imagesLoaded) {
        this.contentLoaded = contentLoaded;
        this.contentRendered = contentRendered;
        this.imagesLoaded = imagesLoaded;
    }

    public HTML4ViewportStatus() {
    }

    public void initProperties(boolean initStatus) {
        this.contentLoaded = initStatus;
        this.contentRendered = initStatus;
        this.imagesLoaded = initStatus;
    }

    public void processEvent(PropertyChangeEvent e) {
        String name = e.getPropertyName();
        String val = "";
        if (e.getNewValue() instanceof String) {
            val = (String) e.getNewValue();
        }

        if (name.equals("contentLoading")) {
            if (val.equals("end")) {
                contentLoaded = true;
            }
        } else if (name.equals("contentRendering")) {
            if (val.equals("finished")) {
                contentRendered = true;
            }
        } else if (name.equals("outstandingImages")) {
            // An image count of "0" counts only after rendering has finished. For example,
            // outstandingImages "0" followed by contentRendering "finished" leaves imagesLoaded
            // false until another zero arrives.
            if (contentRendered) {
                if (val.equals("0")) {
                    imagesLoaded = true;
                }
            }
        }

    }

    public boolean isDone() {
        return (contentLoaded == true) && (contentRendered == true)
                && (imagesLoaded == true);
    }

}
