package com.elsanex.designer;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

/** Opening (double-clicking) a selected field removes it from the selection of the query fields page. */
final class SelectedOpenListener implements IOpenListener {
    private final QueryFieldsWizardPage page;

    SelectedOpenListener(QueryFieldsWizardPage page) {
        this.page = page;
    }

    public void open(OpenEvent event) {
        page.removeSelectedFields();
    }
}
