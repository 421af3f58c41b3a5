/*
 * On each name edit in the data source dialog, clears the stored and shown error, flags the name
 * error for display, and refreshes the dialog's buttons.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyListenerWrapperAdapter
	implements ModifyListener
{
	private DataSourceDialog page;
	
	ModifyListenerWrapperAdapter(final DataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.showNameError = true;
		page.errorMessage = null;
		page.setErrorMessage(null);
		// The && short-circuits, so isValid runs only when validateName passes.
		page.setButtonsEnabled(page.validateName() && page.isValid());
	}
}
