/*
 * Property cell editor that opens a QueryEditorDialog seeded with the current value cast to
 * String; OK returns the edited query text, and any other result returns null.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ValueDialogCellEditor extends AbstractDialogCellEditor {

  public ValueDialogCellEditor(Composite composite) {
    super(composite);
  }

  public Object openDialogBox(Control cellEditorWindow) {
    QueryEditorDialog dialog = new QueryEditorDialog(cellEditorWindow
            .getShell(), (String) getValue());
    int returnCode = dialog.open();
    if (returnCode == Dialog.OK) {
      return dialog.getQueryText();
    }
    return null;
  }

}
