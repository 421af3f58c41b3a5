package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Retrigger field validation when a field is modified.
 */
final class FieldValidationListener implements ModifyListener {

  private PageSettingsDialog validator;

  FieldValidationListener(PageSettingsDialog validator) {
    this.validator = validator;
  }

  public final void modifyText(ModifyEvent event) {
    // The source is cast to Text, so this listener must only be added to Text widgets.
    validator.onTextModified((Text)event.getSource());
  }

}
