/*
 * On each text change in the database data source dialog, clears the stored and shown error, flags
 * the Jar1 error for display, and refreshes the test buttons.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyListenerPeriodAdapter
	implements ModifyListener
{
	private DatabaseDataSourceDialog page;
	
	ModifyListenerPeriodAdapter(final DatabaseDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.showJar1Error = true;
		page.errorMessage = null;
		page.setErrorMessage(null);
		// The && short-circuits, so validateAll runs only when validateJar1 passes; either failing
		// disables the test buttons.
		page.setTestButtonsEnabled(page.validateJar1() && page.validateAll());
	}
}
