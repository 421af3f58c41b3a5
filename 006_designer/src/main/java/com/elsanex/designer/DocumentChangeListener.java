/*
 * Forwards each completed document change to its owner's refresh method.
 */
package com.elsanex.designer;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;

/**
 * Refreshes its owner whenever the document changes.
 */
final class DocumentChangeListener implements IDocumentListener
{
    private ContextMenuProvider2 owner;

    DocumentChangeListener(ContextMenuProvider2 v)
    {
        this.owner = v;
    }

    /**
     * Nothing is done before the change, so the owner only ever refreshes against the new text.
     */
    public final void documentAboutToBeChanged(DocumentEvent event)
    {
    }

    public final void documentChanged(DocumentEvent event)
    {
        owner.refresh();
    }
}
