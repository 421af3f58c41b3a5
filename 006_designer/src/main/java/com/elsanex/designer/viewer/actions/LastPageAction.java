/*
 * Moves the viewer to the last page index, enabled only while the current page is before it.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

/** Shows the last page. */
public class LastPageAction extends ViewerAction {

    public LastPageAction(ReportViewer viewer) {
        super(viewer, "Last Page");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.canGotoLastPage();
    }

    public void run() {
        viewer.gotoLastPage();
    }
}
