/*
 * On each text change in the database data source dialog, clears the stored and shown error, flags
 * the driver error for display, and refreshes the test buttons.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyListenerDirtyAdapter
	implements ModifyListener
{
	private DatabaseDataSourceDialog page;
	
	ModifyListenerDirtyAdapter(final DatabaseDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.showDriverError = true;
		page.errorMessage = null;
		page.setErrorMessage(null);
		// The && short-circuits, so validateAll runs only when validateDriver passes; either
		// failing disables the test buttons.
		page.setTestButtonsEnabled(page.validateDriver() && page.validateAll());
	}
}
