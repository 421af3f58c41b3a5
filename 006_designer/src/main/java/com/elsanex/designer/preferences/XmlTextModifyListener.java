/*
 * After an edit to the file field, turns on display of file errors and clears the stored error. It
 * then enables OK only if the file, name and file checks pass in turn; the first failure ends the
 * chain, and its message is the one kept.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Revalidate the dialog after the contents of a field change.
 */
final class XmlTextModifyListener implements ModifyListener {
	
	private XmlDataSourceDialog owner;

  XmlTextModifyListener(XmlDataSourceDialog owner) {
  	this.owner = owner;
  }

  public final void modifyText(ModifyEvent event) {
    owner.fileChecked = true;
    owner.errorMessage = null;
    owner.getOkButton().setEnabled(owner.validateFile() && owner.validateName() && owner.validateFile());
  }

}
