package com.elsanex.designer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * A runnable to show an error message dialog in case the browser has not been
 * launched successfully.
 */
final class BrowserErrorRunnable implements Runnable {
	
	private BrowserLauncher owner;
	
	/**
	 * The owner argument is not stored, so the owner field stays null.
	 */
	BrowserErrorRunnable(BrowserLauncher owner) {
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// Display.getCurrent() returns null off the UI thread, so this runnable has to run on the
		// display thread.
		MessageDialog.openError(
				Display.getCurrent().getActiveShell(), "Error",
				"Failed to open the browser"
		);
	}
}
