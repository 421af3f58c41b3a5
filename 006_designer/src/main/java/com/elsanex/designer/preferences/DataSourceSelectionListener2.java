/*
 * Refreshes the data source page's button state whenever the selection changes in the viewer this
 * listener is attached to.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class DataSourceSelectionListener2 implements ISelectionChangedListener
{
    private DataSourcesPreferencePage page;

    DataSourceSelectionListener2(DataSourcesPreferencePage page)
    {
        this.page = page;
    }

    public final void selectionChanged(SelectionChangedEvent event)
    {
        page.updateButtonState();
    }
}
