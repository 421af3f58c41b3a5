package com.elsanex.designer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class ValueDialogCellEditor extends DialogCellEditor2 {
public ValueDialogCellEditor(Composite parent) {
  super(parent);
}

protected final Object getValueFromControl(Control control) {
  // Opens a modal text dialog seeded with the current value; a cancelled dialog yields null.
  TextEditorDialog dialog = new TextEditorDialog(control.getShell(), (String) getValue());
  // 0 is the dialog's OK return code
  if (dialog.open() == 0) {
    return dialog.getText();
  }
  return null;
}
}
