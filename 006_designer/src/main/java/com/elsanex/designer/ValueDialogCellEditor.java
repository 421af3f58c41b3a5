/*
 * Cell editor that edits its current String value in a TextEditorDialog; OK returns the dialog's
 * text and any other close returns null.
 */
package com.elsanex.designer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class ValueDialogCellEditor extends DialogCellEditor2 {
public ValueDialogCellEditor(Composite parent) {
  super(parent);
}

protected final Object getValueFromControl(Control control) {
  TextEditorDialog dialog = new TextEditorDialog(control.getShell(), (String) getValue());
  if (dialog.open() == Window.OK) {
    return dialog.getText();
  }
  return null;
}
}
