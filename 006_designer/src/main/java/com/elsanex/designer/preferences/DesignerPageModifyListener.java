/*
 * Re-runs the designer preference page's validation on every text modification of the watched
 * field, keeping its error state current while typing.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class DesignerPageModifyListener
	implements ModifyListener
{
	private DesignerPreferencePage page;
	
	DesignerPageModifyListener(DesignerPreferencePage page)
	{
		this.page = page;
	}
	
	public final void modifyText(final ModifyEvent event)
	{
		page.validate();
	}
	
}
