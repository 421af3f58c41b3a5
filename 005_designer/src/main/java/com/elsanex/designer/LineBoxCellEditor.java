/*
 * Property cell editor that edits a JRLineBox in a LineBoxDialog and shows a padding summary in
 * the cell label.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRLineBox;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class LineBoxCellEditor extends DialogCellEditor {

	public LineBoxCellEditor(Composite parent)  {
		super(parent);
	}

	public Object openDialogBox(Control cellEditorWindow) {
		LineBoxData lbData;
		JRLineBox lineBox = (JRLineBox) getValue();
		// A null value opens the dialog on a fresh LineBoxData.
		if (lineBox == null) {
			lbData = new LineBoxData();
		} else {
			lbData = new LineBoxData(lineBox);
		}
		LineBoxDialog dialog = 
				new LineBoxDialog(cellEditorWindow.getShell(), lbData);
		
		// Cancelling returns null, which DialogCellEditor treats as no change.
		return dialog.open() == LineBoxDialog.OK ?
				dialog.getLineBox().toLineBox() : null;
	}

	public void updateContents(Object value) {
		// The default label can be absent, and then there is nothing to update.
		if (getDefaultLabel() == null) {
			return;
		}

		getDefaultLabel().setText(LineBoxData.describePadding((JRLineBox) value));
	}
}
