/*
 * Forwards any button selection to its action host by calling notifyListener; default selection
 * events are left to the SWT adapter's empty default.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ButtonSelectionAdapter extends SelectionAdapter
{
    private ActionHost owner;

    ButtonSelectionAdapter(ActionHost owner)
    {
        this.owner = owner;
    }

    public final void widgetSelected(SelectionEvent event)
    {
        owner.notifyListener();
    }
}
