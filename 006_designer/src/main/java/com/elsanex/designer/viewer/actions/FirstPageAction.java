/*
 * Moves the viewer to page index 0, enabled only while the current page is past the first.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

/** Shows the first page. */
public class FirstPageAction extends ViewerAction {

    public FirstPageAction(ReportViewer viewer) {
        super(viewer, "First Page");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.canGotoFirstPage();
    }

    public void run() {
        viewer.gotoFirstPage();
    }
}
