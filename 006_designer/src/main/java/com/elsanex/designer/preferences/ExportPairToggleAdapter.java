/*
 * Keeps the XML external-viewer path field and its browse button enabled exactly while the XML
 * external-viewer option is selected, then revalidates the export page.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExportPairToggleAdapter
	extends SelectionAdapter
{
	private ExportPreferencePage page;

	ExportPairToggleAdapter(final ExportPreferencePage page)
	{
		this.page = page;
	}

	public final void widgetSelected(final SelectionEvent event)
	{
		page.xmlExternalViewerText.setEnabled(page.xmlExternalViewerButton.getSelection());
		page.xmlBrowseButton.setEnabled(page.xmlExternalViewerButton.getSelection());
		page.validatePage();
	}

	public final void widgetDefaultSelected(final SelectionEvent event)
	{
		// Default selection, such as pressing Enter on the button, is treated the same as a click.
		widgetSelected(event);
	}
}
