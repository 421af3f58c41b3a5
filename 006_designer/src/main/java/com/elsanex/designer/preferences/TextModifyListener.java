/*
 * On each edit, marks URL errors as shown and clears the owner's stored and displayed error. It
 * then enables the test buttons only if validateUrl and then validateAll pass.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Revalidate the dialog after the contents of a field change.
 */
final class TextModifyListener implements ModifyListener {

  private DatabaseDataSourceDialog owner;

  TextModifyListener(DatabaseDataSourceDialog owner) {
    this.owner = owner;
  }

  public final void modifyText(ModifyEvent event) {
    owner.showUrlError = true;
    owner.errorMessage = null;
    owner.setErrorMessage(null);
    owner.setTestButtonsEnabled(owner.validateUrl() && owner.validateAll());
  }

}
