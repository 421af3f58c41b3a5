/*
 * Goes back one page, with the same enablement as First Page, since a previous page exists exactly
 * when the index is above 0.
 */
package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

/** Shows the previous page. */
public class PreviousPageAction extends ViewerAction {

    public PreviousPageAction(ReportViewer viewer) {
        super(viewer, "Previous Page");
    }

    protected boolean isEnabledFor(ReportViewer viewer) {
        return viewer.canGotoFirstPage();
    }

    public void run() {
        viewer.gotoPreviousPage();
    }
}
