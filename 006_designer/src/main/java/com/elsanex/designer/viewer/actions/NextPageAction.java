/*
 * Advances one page, with the same enablement as Last Page, since a next page exists exactly when
 * the current one is not the last.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

/** Shows the next page. */
public class NextPageAction extends ViewerAction {

    public NextPageAction(ReportViewer viewer) {
        super(viewer, "Next Page");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.canGotoLastPage();
    }

    public void run() {
        viewer.gotoNextPage();
    }
}
