/*
 * Lets the user pick a CSV viewer program through a native open-file dialog and writes the chosen
 * path into the export page's external-viewer text field.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.FileDialog;

final class CsvViewerBrowseAdapter
	extends SelectionAdapter
{
	private ExportPreferencePage page;

	CsvViewerBrowseAdapter(final ExportPreferencePage page)
	{
		this.page = page;
	}

	public final void widgetSelected(final SelectionEvent event)
	{
		FileDialog dialog = new FileDialog(page.csvBrowseButton.getShell(), SWT.OPEN);
		dialog.setText("Select CSV Viewer");
		String selected = dialog.open();
		// A null result means the dialog was cancelled, so the text field keeps its previous
		// value.
		if(selected != null)
		{
			page.csvExternalViewerText.setText(selected);
		}
	}
}
