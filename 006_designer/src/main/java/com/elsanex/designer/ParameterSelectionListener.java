/*
 * Forwards every selection change to the SubreportParametersPage given at construction, which
 * refreshes its buttons through updateButtons; the event contents are ignored.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class ParameterSelectionListener implements ISelectionChangedListener
{
    private SubreportParametersPage selectionHandler;
    
    ParameterSelectionListener(SubreportParametersPage selectionHandler)
    {
        this.selectionHandler = selectionHandler;
    }
    
    public final void selectionChanged(SelectionChangedEvent event)
    {
        selectionHandler.updateButtons();
    }
}
