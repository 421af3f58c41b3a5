/*
 * When run, enables the database data source dialog's test buttons exactly when validateAll
 * reports the form valid.
 */
package com.elsanex.designer.preferences;

final class ValidateStateRunnable
	implements Runnable
{
	private DatabaseDataSourceDialog page;
	
	ValidateStateRunnable(final DatabaseDataSourceDialog page)
	{
		this.page = page;
	}
	
	public final void run()
	{
		page.setTestButtonsEnabled(page.validateAll());
	}
}
