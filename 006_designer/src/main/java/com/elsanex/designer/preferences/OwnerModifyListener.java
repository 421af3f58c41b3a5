package com.elsanex.designer.preferences;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class OwnerModifyListener implements ModifyListener {

	private EmptyDataSourceDialog owner;

	OwnerModifyListener(EmptyDataSourceDialog owner) {
		super();
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public final void modifyText(ModifyEvent e) {
		// Shows the size error once the field has been edited, then clears any stale message. OK
		// is enabled only while the size and the whole form are valid.
		owner.sizeChecked = true;
		owner.errorMessage = null;
		owner.setErrorMessage(null);
		// This assumes the OK button already exists. Edits that fire before the button bar is
		// created would get null here.
		owner.getButton(IDialogConstants.OK_ID)
				.setEnabled(owner.validateSize() && owner.isValid());
	}

}
