/*
 * Cell editor that edits a format pattern string through a modal dialog.
 */
package com.elsanex.designer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class DialogCellEditor3 extends DialogCellEditor2 {

  private LabelledPropertyDescriptor context;

  DialogCellEditor3(LabelledPropertyDescriptor context, Composite parent) {
    super(parent);
  }

  @Override
  protected final Object getValueFromControl(Control control) {
    // The dialog starts from the cell's current value; OK yields the dialog's pattern and cancel
    // yields null.
    FormatPatternDialog dialog = new FormatPatternDialog(control.getShell(), (String) getValue());

    if (dialog.open() == Window.OK) {
      return dialog.getPattern();
    }
    else {
      return null;
    }
  }
}
