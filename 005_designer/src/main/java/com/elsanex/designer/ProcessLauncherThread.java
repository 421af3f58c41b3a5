/*
 * Starts an external program with a single argument on its own thread, passing command and
 * argument as separate array elements so neither is split on spaces. If starting the process
 * fails, the failure is logged and an error dialog is posted to the UI thread.
 */
package com.elsanex.designer;

import java.io.IOException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ProcessLauncherThread extends Thread {

    private String command;
    private String argument;

    public ProcessLauncherThread(final String command, final String argument) {
        super("ExportPreviewThread");
        this.command = command;
        this.argument = argument;
    }

    public void run() {
        try {
            // The process is started but not waited on; the thread ends straight after launching
            // it.
            Runtime.getRuntime().exec(new String[] { this.command, this.argument });
        } catch (final IOException e) {
            reportLaunchFailure(e);
        }
    }

	private void reportLaunchFailure(final IOException e) {
		DesignerPlugin.logError("Failed to launch: " + this.command + ' ' + this.argument, e);
		
		// --- launch error message ---
		Display.getDefault().asyncExec(new Runnable() {
		    public void run() {
		        final Shell shell = Display.getCurrent().getActiveShell();
		        MessageDialog.openError(shell, "Launch Error", "Failed to execute: " + ProcessLauncherThread.this.command);
		    }
		});
	}
	
}
