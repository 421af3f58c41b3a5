package com.elsanex.designer;

import org.eclipse.jface.viewers.IOpenListener;
import org.eclipse.jface.viewers.OpenEvent;

/**
 * Forwards each viewer open event to the import dialog, which then edits its currently selected
 * entry.
 */
final class OpenListener implements IOpenListener
{
    private ImportDeclarationsDialog dialog;

    OpenListener(ImportDeclarationsDialog theDialog)
    {
        this.dialog = theDialog;
    }

    public final void open(OpenEvent e)
    {
        this.dialog.editSelected();
    }
}
