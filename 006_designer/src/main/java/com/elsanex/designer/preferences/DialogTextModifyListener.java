/*
 * On each text change, clears the dialog's stored and displayed error and marks name errors as
 * shown. It then enables the buttons only if validateName and then isValid both pass.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class DialogTextModifyListener implements ModifyListener {

	private DataSourceDialog dialog;

	DialogTextModifyListener(DataSourceDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void modifyText(ModifyEvent event) {
		dialog.showNameError = true;
		dialog.errorMessage = null;
		dialog.setErrorMessage(null);
		dialog.setButtonsEnabled(dialog.validateName() && dialog.isValid());
	}

}
