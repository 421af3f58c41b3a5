/*
 * Sets an explicit zoom of 1.0, which also leaves any fit mode, and is enabled whenever the viewer
 * holds a document.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

/** Zooms to 100%. */
public class ZoomActualSizeAction extends ViewerAction {

    public ZoomActualSizeAction(ReportViewer viewer) {
        super(viewer, "Actual Size");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.hasDocument();
    }

    public void run() {
        viewer.setZoom(1.0);
    }
}
