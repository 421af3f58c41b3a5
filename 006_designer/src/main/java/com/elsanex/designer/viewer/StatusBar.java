/*
 * Keeps a label in step with one ReportViewer. It registers as a listener, drops any earlier
 * viewer, and rewrites the label from the viewer's state on every change. It then lays out the
 * parent so the new text width fits. The viewer may be set before or after the label exists, since
 * update waits for the label.
 */
package com.elsanex.designer.viewer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/** The line below the report viewer: "Page 2 of 5" and the zoom, or the viewer's message. */
public class StatusBar implements ReportViewer.Listener {

    private ReportViewer viewer;
    private Label label;

    public void setReportViewer(ReportViewer viewer) {
        if (this.viewer != null) {
            this.viewer.removeListener(this);
        }
        this.viewer = viewer;
        if (viewer != null) {
            viewer.addListener(this);
        }
        update();
    }

    public Control createControl(Composite parent) {
        label = new Label(parent, SWT.NONE);
        update();
        return label;
    }

    public void viewerChanged(ReportViewer viewer) {
        update();
    }

    /** The text for the viewer's state. */
    static String statusText(ReportViewer viewer) {
        if (viewer == null) {
            return "";
        }
        if (!viewer.hasDocument()) {
            return viewer.getMessage() == null ? "" : viewer.getMessage();
        }
        // A document with an empty page list lands here rather than showing "Page 1 of 0".
        if (viewer.getPageCount() == 0) {
            return "The document has no pages";
        }
        // Page index 1 of 5 at zoom 1.25 gives "Page 2 of 5   125%".
        return "Page " + (viewer.getPageIndex() + 1) + " of " + viewer.getPageCount() + "   "
                + Math.round(viewer.getZoom() * 100) + "%";
    }

    private void update() {
        if (label != null && !label.isDisposed()) {
            label.setText(statusText(viewer));
            label.getParent().layout();
        }
    }
}
