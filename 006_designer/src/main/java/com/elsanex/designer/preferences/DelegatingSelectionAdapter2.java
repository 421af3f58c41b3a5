/*
 * On any selection of the widget it listens to, asks the chart type dialog to refresh its dataset
 * types.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class DelegatingSelectionAdapter2
	extends SelectionAdapter
{
	private ChartTypeDialog target;

	DelegatingSelectionAdapter2(final ChartTypeDialog target)
	{
		this.target = target;
	}

	public final void widgetSelected(final SelectionEvent e)
	{
		target.updateDatasetTypes();
	}
}
