/*
 * On each edit in the database data source dialog, clears the stored and shown error, enables the
 * two password fields only while the username has non-blank text, and refreshes the test buttons.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class RequiredTextModifyListener implements ModifyListener
{
	private DatabaseDataSourceDialog page;
	
	RequiredTextModifyListener(final DatabaseDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.errorMessage = null;
		page.setErrorMessage(null);
		
		// Only enable password fields if username is entered
		boolean usernameEntered = !page.usernameText.getText().trim().equals(""); 
		// The username is trimmed before the check, so a value of only spaces counts as empty and
		// disables both password fields.
		page.passwordText.setEnabled(usernameEntered);
		page.verifyPasswordText.setEnabled(usernameEntered);
		// validateAll runs only when validateJar1 passes, and the test buttons are enabled only
		// when both return true.
		page.setTestButtonsEnabled(page.validateJar1() && page.validateAll());
	}
}
