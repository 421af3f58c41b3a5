/*
 * Cell editor that opens a query editor dialog on the control's shell, seeded with the current
 * string value; OK returns the dialog text and any other result returns null.
 */
package com.elsanex.designer;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class TextDialogCellEditor extends ButtonDialogCellEditor {

	public TextDialogCellEditor(Composite parent) {
		super(parent);
	}
	
	@Override
	protected final Object getValueFromControl(Control control) {
		QueryEditorDialog dialog = new QueryEditorDialog(control.getShell(), (String)this.getValue());
		if (dialog.open() == Window.OK) {
			return dialog.getText();
		}
		return null;
	}
}
