/*
 * Runnable that opens a license upgrade dialog over the current display's active shell, passing
 * the plugin's license. It must run on the UI thread, where Display.getCurrent is not null.
 */
package com.elsanex.designer;

import org.eclipse.swt.widgets.Display;

final class OpenPreferencesAction implements Runnable
{
	private DesignerPlugin plugin;
	
	OpenPreferencesAction(DesignerPlugin plugin) {
		this.plugin = plugin;
	}	

	public final void run()
	{
		final com.elsanex.designer.preferences.LicenseUpgradeDialog d = 
			new com.elsanex.designer.preferences.LicenseUpgradeDialog(
						Display.getCurrent().getActiveShell(), 
						plugin.license.getLicense());
		d.open();
	}
}
