/*
 * A dialog-based cell editor for a String array. It shows the array as one comma-separated line
 * and edits it in an ImportDeclarationsDialog.
 */
package com.elsanex.designer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class StringArrayCellEditor extends DialogCellEditor {
	
	public StringArrayCellEditor(Composite parent) {
		super(parent);
	}
	
	/**
	 * Opens the dialog on the current array. Cancelling returns null, which DialogCellEditor
	 * treats as no change.
	 */
	public Object openDialogBox(Control cellEditorWindow) {
		ImportDeclarationsDialog dialog = new ImportDeclarationsDialog(
				cellEditorWindow.getShell(), (String[])getValue());
		if (dialog.open() == Dialog.OK)
			return dialog.getDeclarations();
		else
			return null;
	}
	
	/**
	 * Null or empty arrays show as empty text; for example, {"a", "b"} shows as "a, b".
	 */
	public void updateContents(Object value) {
		String[] values = (String[])value;
		String text = null;
		if (values == null || values.length == 0)
			text = "";
		else {
			StringBuffer s = new StringBuffer();
			for (int i = 0; i < values.length; i++) {
				s.append(values[i]);
				if (i < values.length - 1)
					s.append(", ");
			}
			text = s.toString();
		}
		super.updateContents(text);
	}

}
