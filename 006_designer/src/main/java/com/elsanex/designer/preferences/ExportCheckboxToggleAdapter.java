/*
 * Keeps the CSV external-viewer path field and its browse button enabled exactly while the
 * external-viewer option is selected, then revalidates the export page.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExportCheckboxToggleAdapter
	extends SelectionAdapter
{
	private ExportPreferencePage page;

	ExportCheckboxToggleAdapter(final ExportPreferencePage page)
	{
		this.page = page;
	}

	public final void widgetSelected(final SelectionEvent event)
	{
		page.csvExternalViewerText.setEnabled(page.csvExternalViewerButton.getSelection());
		page.csvBrowseButton.setEnabled(page.csvExternalViewerButton.getSelection());
		page.validatePage();
	}

	public final void widgetDefaultSelected(final SelectionEvent event)
	{
		// Default selection, such as pressing Enter on the button, is treated the same as a click.
		widgetSelected(event);
	}
}
