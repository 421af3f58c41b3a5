package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Selection listener that updates the editor's action bars.
 */
final class SelectionChangeHandler implements ISelectionChangedListener
{
    private ReportEditor view;

    SelectionChangeHandler(ReportEditor editor)
    {
        this.view = editor;
    }

    /**
     * Every selection change in the viewer refreshes the editor's action bars, so enablement of
     * actions follows the current selection.
     */
    public final void selectionChanged(SelectionChangedEvent event)
    {
        view.updateActionBars();
    }
}
