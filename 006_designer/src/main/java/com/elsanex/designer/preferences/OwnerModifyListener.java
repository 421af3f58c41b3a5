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
		// Any edit marks the dialog as changed and validates it again. OK is enabled only while
		// the size is valid and something has been modified.
		owner.setModified(true);
		owner.validate(null);
		// This assumes the OK button already exists. Edits that fire before the button bar is
		// created would get null here.
		owner.getButton(IDialogConstants.OK_ID)
				.setEnabled(owner.validateSize() && owner.isModified());
	}

}
