/*
 * Opening an entry in the data source table, for example by double-clicking it, hands the work to
 * the page's editSelected.
 */
package com.elsanex.designer.preferences;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

final class DataSourceOpenListener implements IOpenListener {
    private DataSourcesPreferencePage page;

    DataSourceOpenListener(DataSourcesPreferencePage pageParam) {
        page = pageParam;
    }

    public final void open(OpenEvent event) {
        page.editSelected();
    }
}
