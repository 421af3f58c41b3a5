/*
 * Switches the viewer to fit-width mode, so the zoom follows the area width on every resize;
 * enabled whenever a document is shown.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

/** Zooms so that the page width fills the view. */
public class ZoomFitPageWidthAction extends ViewerAction {

    public ZoomFitPageWidthAction(ReportViewer viewer) {
        super(viewer, "Fit Width");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.hasDocument();
    }

    public void run() {
        viewer.setZoomMode(ReportViewer.ZOOM_MODE_FIT_WIDTH);
    }
}
