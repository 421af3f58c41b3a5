/*
 * On each text change in the database data source dialog, clears the stored and shown error, flags
 * the Jar3 error for display, and refreshes the test buttons.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyListenerLimitAdapter
	implements ModifyListener
{
	private DatabaseDataSourceDialog page;
	
	ModifyListenerLimitAdapter(final DatabaseDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.showJar3Error = true;
		page.errorMessage = null;
		page.setErrorMessage(null);
		// The && short-circuits, so validateAll runs only when validateJar3 passes; either failing
		// disables the test buttons.
		page.setTestButtonsEnabled(page.validateJar3() && page.validateAll());
	}
}
