/*
 * Mirrors the list's selection into the page and advances the wizard when an item is
 * default-selected.
 */
package com.elsanex.designer.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.List;

final class DataSourceSelectionListener extends SelectionAdapter {

    private List list;
    private DataSourcePage page;
    

    DataSourceSelectionListener(DataSourcePage page, List list) {
        this.page = page;
        this.list = list;
    }
    
    
    public final void widgetSelected(SelectionEvent e) {
        String[] selection = list.getSelection();
        String name = (selection.length == 0) ? null : selection[0];
        // An empty selection or an empty item is stored as null, and validation reruns so
        // completeness follows each change.
        page.selectedName = (name == null || name.equals("")) ? null : name;
        page.setPageComplete(page.validatePage());
    }

    
    public final void widgetDefaultSelected(SelectionEvent e) {
        if (page.canFlipToNextPage()) {
            page.getContainer().showPage(page.getNextPage());
        }
    }
}
