/*
 * Switches the viewer to fit-page mode, so the zoom follows the smaller fit on every resize;
 * enabled whenever a document is shown.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

/** Zooms so that the whole page is visible. */
public class ZoomFitPageAction extends ViewerAction {

    public ZoomFitPageAction(ReportViewer viewer) {
        super(viewer, "Fit Page");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.hasDocument();
    }

    public void run() {
        viewer.setZoomMode(ReportViewer.ZOOM_MODE_FIT_PAGE);
    }
}
