/*
 * Forwards every selection event from the widget it listens to into
 * XmlDataSourceDialog.browseFile, ignoring the event's details.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ApplySelectionAdapter
	extends SelectionAdapter
{
	private XmlDataSourceDialog page;

	ApplySelectionAdapter(final XmlDataSourceDialog page)
	{
		this.page = page;
	}

	public final void widgetSelected(SelectionEvent event)
	{
		page.browseFile();
	}
}
