/*
 * Hands the Text widget that fired each modify event to the dialog's onTextModified; the cast
 * assumes the listener is only registered on Text widgets.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Retrigger field validation when a field is modified.
 */
final class FieldValidationListener implements ModifyListener {

  private PageSettingsDialog dialog;

  FieldValidationListener(PageSettingsDialog dialog) {
    this.dialog = dialog;
  }

  public final void modifyText(ModifyEvent event) {
    dialog.onTextModified((Text)event.getSource());
  }

}
