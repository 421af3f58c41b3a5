/*
 * Cell editor that shows the chosen sort fields as a comma-separated list of names and edits them
 * in a dialog. The dialog offers the active report's fields.
 */
package com.elsanex.designer;

import net.sf.jasperreports.engine.JRSortField;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor that allows sort fields to be edited by the user.
 */
public class SortFieldCellEditor extends DialogCellEditor {
	
	public SortFieldCellEditor(Composite parent) {
		super(parent);
	}
	
	/**
	 * The dialog starts from the current value; on cancel it returns null, which DialogCellEditor
	 * treats as no change.
	 */
	public Object openDialogBox(Control cellEditorWindow) {
		SortFieldsDialog dialog = new SortFieldsDialog(
			cellEditorWindow.getShell(), DesignerPlugin.getDefault()
					.getActiveReport().getFields(), (JRSortField[])getValue());
		int status = dialog.open();
		if (status == Window.OK) {
			return dialog.getFields();
		} else {
			return null;
		}
	}

	public void updateContents(Object value) {
		JRSortField[] fields = (JRSortField[])value;
		String text = null;
		// No fields shows an empty string; otherwise the names are joined, so fields a, b and c
		// show as "a, b, c".
		if (fields == null || fields.length == 0) {
			text = "";
		} else if (fields != null) {
			StringBuffer names = new StringBuffer();
			for (int i = 0; i < fields.length; i++) {
				names.append(fields[i].getName());
				if (i < fields.length - 1) {
					names.append(", ");
				}
			}
			text = names.toString();
		}
		super.updateContents(text);
	}

}
