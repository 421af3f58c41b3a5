/*
 * Revalidates the SQL page after each document change and sets page completion from the result;
 * nothing happens before a change.
 */
package com.elsanex.designer;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

final class SqlDocumentListener
        implements IDocumentListener {
    private SqlQueryWizardPage page;

    SqlDocumentListener(SqlQueryWizardPage page) {
        this.page = page;
    }

    public final void documentAboutToBeChanged(DocumentEvent event) {
    }

    public final void documentChanged(DocumentEvent event) {
        page.setPageComplete(page.validatePage());
    }
}
