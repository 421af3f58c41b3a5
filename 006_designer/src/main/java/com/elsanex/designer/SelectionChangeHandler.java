package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Selection listener that updates the editor's action bars.
 */
final class SelectionChangeHandler implements ISelectionChangedListener
{
    private FormatPatternDialog view;

    SelectionChangeHandler(FormatPatternDialog editor)
    {
        this.view = editor;
    }

    /**
     * Every selection change in the format list shows the panel of the newly selected format.
     */
    public final void selectionChanged(SelectionChangedEvent event)
    {
        view.updateSelection();
    }
}
