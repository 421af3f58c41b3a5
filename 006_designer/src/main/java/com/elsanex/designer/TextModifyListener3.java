package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** A changed number of decimal places is passed on to the format dialog, which refreshes its sample. */
final class TextModifyListener3 implements ModifyListener {
    private final ScientificFormat format;

    TextModifyListener3(ScientificFormat format) {
        this.format = format;
    }

    public void modifyText(ModifyEvent e) {
        format.notifyListener();
    }
}
