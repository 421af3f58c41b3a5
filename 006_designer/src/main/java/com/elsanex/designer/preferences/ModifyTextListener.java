/*
 * Reruns GridSizeDialog.validateInputs on every text change in the field this listener is attached
 * to.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class ModifyTextListener implements ModifyListener
{
    private GridSizeDialog owner;

    ModifyTextListener(GridSizeDialog owner)
    {
        this.owner = owner;
    }

    public final void modifyText(ModifyEvent arg0)
    {
        owner.validateInputs();
    }
}
