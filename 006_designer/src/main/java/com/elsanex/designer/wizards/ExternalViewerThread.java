/*
 * Starts an external program on a report file from a background thread; if the process cannot be
 * started, the error is logged and a LaunchErrorRunnable is queued onto the display thread.
 */
package com.elsanex.designer.wizards;

import com.elsanex.designer.DesignerPlugin;

import java.io.IOException;

import org.eclipse.swt.widgets.Display;

final class ExternalViewerThread extends Thread {
    String command;
    private String reportFile;

    public ExternalViewerThread(String command, String reportFile) {
        super("ExportPreviewThread");
        this.command = command;
        this.reportFile = reportFile;
    }

    @Override
    public final void run() {
        try {
            // The array form passes the command and the file path as two separate arguments, so
            // spaces in the path are not split, and the started process is not waited for.
            Runtime.getRuntime().exec(new String[]{command, reportFile});
        } catch (IOException error) {
            reportLaunchFailure(error);
        }
    }

    private void reportLaunchFailure(IOException error) {
        DesignerPlugin.logError("Failed to launch: " + command + ' ' + reportFile, error);
        Display.getDefault().asyncExec(new LaunchErrorRunnable(this));
    }
}
