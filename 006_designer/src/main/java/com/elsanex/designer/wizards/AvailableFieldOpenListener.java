package com.elsanex.designer.wizards;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

/**
 * Adds the selected fields to the page when an entry is opened.
 */
final class AvailableFieldOpenListener implements IOpenListener {
    private CustomDataSourceFieldsPage page;


    AvailableFieldOpenListener(CustomDataSourceFieldsPage page) {
        this.page = page;
    }


    /**
     * Opening an entry delegates to addSelectedFields; the event itself is not inspected.
     */
    public final void open(OpenEvent event) {
        page.addSelectedFields();
    }

}
