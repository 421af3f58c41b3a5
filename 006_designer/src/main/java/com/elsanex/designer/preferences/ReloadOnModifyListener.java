/*
 * Asks the box settings dialog to revalidate on every text modification of the field it is
 * attached to.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ReloadOnModifyListener
	implements ModifyListener
{
	private BoxSettingsDialog owner;
	
	ReloadOnModifyListener(BoxSettingsDialog owner)
	{
		this.owner = owner;
	}
	
	public final void modifyText(ModifyEvent event)
	{
		owner.revalidate();
	}
}
