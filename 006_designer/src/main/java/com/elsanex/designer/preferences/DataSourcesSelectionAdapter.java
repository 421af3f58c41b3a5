/*
 * Routes clicks from the data sources page's new, edit and remove buttons to the matching page
 * action.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DataSourcesSelectionAdapter
	extends SelectionAdapter
{
	private DataSourcesPreferencePage page;

	DataSourcesSelectionAdapter(final DataSourcesPreferencePage page)
	{
		this.page = page;
	}

	public final void widgetSelected(SelectionEvent event)
	{
		// Widgets are compared by identity, so the adapter must be registered on the very button
		// instances the page exposes; any other widget falls through with no action.
		if(event.widget == page.newButton)
		{
			page.addDataSource();
		}
		else if(event.widget == page.editButton)
		{
			page.editSelected();
		}
		else if(event.widget == page.removeButton)
		{
			page.removeSelected();
		}
	}
}
