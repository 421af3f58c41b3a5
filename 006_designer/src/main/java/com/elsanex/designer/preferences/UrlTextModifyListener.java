/*
 * On each edit, marks name errors as shown and clears the owner's stored and displayed error. It
 * then enables the test buttons only if validateName and then validateAll pass.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/**
 * Revalidate the dialog after the contents of a field change.
 */
final class UrlTextModifyListener implements ModifyListener {

  private DatabaseDataSourceDialog owner;

  UrlTextModifyListener(DatabaseDataSourceDialog owner) {
    this.owner = owner;
  }

  public final void modifyText(ModifyEvent event) {
    owner.showNameError = true;
    owner.errorMessage = null;
    owner.setErrorMessage(null);
    owner.setTestButtonsEnabled(owner.validateName() && owner.validateAll());
  }

}
