/*
 * Re-runs validation of the designer preference page whenever a watched button or other selectable
 * widget is selected.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DesignerSelectionAdapter
	extends SelectionAdapter
{
	private DesignerPreferencePage page;
	
	DesignerSelectionAdapter(DesignerPreferencePage page)
	{
		this.page = page;
	}
	
	public final void widgetSelected(final SelectionEvent event)
	{
		page.validate();
	}
}
