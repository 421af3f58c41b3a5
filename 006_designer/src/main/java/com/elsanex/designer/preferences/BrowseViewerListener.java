/*
 * Handles a browse button's selection by opening a file-open dialog on that button's shell and
 * copying the chosen path into the export page's viewer text field.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;

final class BrowseViewerListener extends SelectionAdapter {

	private ExportPreferencePage page;
	private Button button;
	
	BrowseViewerListener(ExportPreferencePage page, Button button) {
		super();
		this.page = page;
		this.button = button;
	}
		
	@Override
	public final void widgetSelected(SelectionEvent e) {
		FileDialog dialog = new FileDialog(button.getShell(), SWT.OPEN);
		dialog.setText("Select Excel Viewer");
		// open() blocks until the dialog closes and returns null on cancel, so a cancelled dialog
		// leaves the field's current text unchanged.
		String filename = dialog.open();
		if (filename != null) {
			page.xlsViewerText.setText(filename);
		}
	}

}
