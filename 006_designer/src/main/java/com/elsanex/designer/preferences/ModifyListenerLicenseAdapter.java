/*
 * On each text change in the database data source dialog, clears the stored and shown error, flags
 * the password error for display, and refreshes the test buttons.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyListenerLicenseAdapter
	implements ModifyListener
{
	private DatabaseDataSourceDialog page;
	
	ModifyListenerLicenseAdapter(final DatabaseDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.showPasswordError = true;
		page.errorMessage = null;
		page.setErrorMessage(null);
		// The && short-circuits, so validateAll runs only when validatePasswords passes; either
		// failing disables the test buttons.
		page.setTestButtonsEnabled(page.validatePasswords() && page.validateAll());
	}
}
