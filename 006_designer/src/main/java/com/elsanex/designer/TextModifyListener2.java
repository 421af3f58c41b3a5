/*
 * Relays every text modification event to the owning PercentFormat by calling its notifyListener
 * method, ignoring the event's contents.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class TextModifyListener2 implements ModifyListener {
    private PercentFormat owner;

    TextModifyListener2(PercentFormat actionFactory) {
        this.owner = actionFactory;
    }

    public final void modifyText(ModifyEvent modifyEvent) {
        this.owner.notifyListener();
    }
}
