/*
 * Opens the expired-evaluation dialog over the active shell with the plugin's license; it must run
 * on the SWT UI thread, where Display.getCurrent() is not null.
 */
package com.elsanex.designer;

import com.elsanex.designer.preferences.ExpiredEvaluationDialog;

import org.eclipse.swt.widgets.Display;

final class LicenseInvalidDialogRunnable implements
		Runnable {
	/**
	 * @param plugin the DesignerPlugin instance
	 */
	LicenseInvalidDialogRunnable(DesignerPlugin plugin) {
		super();
		this.plugin = plugin;
	}
		
	public final void run() {
		(new ExpiredEvaluationDialog(
				Display.getCurrent().getActiveShell(),
				plugin.license.getLicense())).open();
	}
		
	private DesignerPlugin plugin;
}
