package com.elsanex.designer.viewer.actions;

import com.elsanex.designer.viewer.ReportViewer;

import org.eclipse.jface.action.Action;

/** A toolbar action of the report viewer; its enablement follows the viewer. */
abstract class ViewerAction extends Action implements ReportViewer.Listener {

    protected final ReportViewer viewer;

    ViewerAction(ReportViewer viewer, String text) {
        super(text);
        this.viewer = viewer;
        viewer.addListener(this);
        setEnabled(isEnabledFor(viewer));
    }

    public void viewerChanged(ReportViewer viewer) {
        setEnabled(isEnabledFor(viewer));
    }

    /** Whether the action can run in the viewer's state. */
    protected abstract boolean isEnabledFor(ReportViewer viewer);
}
