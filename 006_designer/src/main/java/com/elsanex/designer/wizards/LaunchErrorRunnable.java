/*
 * Shows an error dialog naming the viewer thread's command. Display.getCurrent is null off the UI
 * thread, so this must run on the UI thread.
 */
package com.elsanex.designer.wizards;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

final class LaunchErrorRunnable implements Runnable {

    private ExternalViewerThread viewerThread;


    LaunchErrorRunnable(ExternalViewerThread viewerThread) {
        this.viewerThread = viewerThread;
    }

    
    public final void run() {
        MessageDialog.openError(Display.getCurrent().getActiveShell(), "Launch Error",
                "Failed to execute: " + viewerThread.command);
    }
}
