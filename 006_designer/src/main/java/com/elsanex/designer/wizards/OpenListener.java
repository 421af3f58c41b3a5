/*
 * Removes the page's selected fields whenever the viewer reports an open event, such as a double
 * click.
 */
package com.elsanex.designer.wizards;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

final class OpenListener implements IOpenListener {

    private CustomDataSourceFieldsPage page;
    
    
    OpenListener(CustomDataSourceFieldsPage page) {
        this.page = page;
    }

    public final void open(OpenEvent event) {
        page.removeSelectedFields();
    }
}
