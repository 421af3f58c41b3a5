/*
 * Re-runs the designer preference page's validation on every text modification, so error state
 * follows the field as the user types.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class DesignerModifyListener
	implements ModifyListener
{
	private DesignerPreferencePage page;
	
	DesignerModifyListener(DesignerPreferencePage page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.validate();
	}
	
}
