/*
 * Lets the user pick a PDF viewer program through a native open-file dialog and, unless cancelled,
 * copies the chosen path into the page's PDF viewer field.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;

final class PdfViewerBrowseAdapter
	extends SelectionAdapter
{
	private ExportPreferencePage page;
	private Button button;

	PdfViewerBrowseAdapter(final ExportPreferencePage page, Button button)
	{
		this.page = page;
		this.button = button;
	}

	public final void widgetSelected(final SelectionEvent event)
	{
		// The dialog is parented to the shell of the button passed in, so it opens over that
		// button's window.
		FileDialog dialog = new FileDialog(button.getShell(), SWT.OPEN);
		dialog.setText("Select PDF Viewer");
		String selected = dialog.open();
		// A null result means the dialog was cancelled; the field is left unchanged.
		if(selected != null)
		{
			page.pdfViewerText.setText(selected);
		}
	}
}
