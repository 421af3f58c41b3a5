/*
 * Runnable that enables or disables the dialog's buttons according to the dialog's current isValid
 * result.
 */
package com.elsanex.designer.preferences;

final class DialogRefreshTask implements Runnable {

	private DataSourceDialog dialog;

	DialogRefreshTask(DataSourceDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void run() {
		dialog.setButtonsEnabled(dialog.isValid());
	}

}
