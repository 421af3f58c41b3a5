/*
 * Enables the CSV internal-viewer combo only while the internal-viewer option is selected, then
 * revalidates the export page.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExportComboToggleAdapter
	extends SelectionAdapter
{
	private ExportPreferencePage page;

	ExportComboToggleAdapter(final ExportPreferencePage page)
	{
		this.page = page;
	}

	public final void widgetSelected(final SelectionEvent event)
	{
		page.csvViewer.getCombo().setEnabled(page.csvInternalViewerButton.getSelection());
		page.validatePage();
	}

	public final void widgetDefaultSelected(final SelectionEvent event)
	{
		// Default selection is treated the same as a click, so both paths update the combo and
		// validation.
		widgetSelected(event);
	}
}
