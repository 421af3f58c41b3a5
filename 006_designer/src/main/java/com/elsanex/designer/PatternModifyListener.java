package com.elsanex.designer;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** A typed pattern is passed on to the format dialog, which refreshes its sample. */
final class PatternModifyListener implements ModifyListener {
    private final TextFieldEditor editor;

    PatternModifyListener(TextFieldEditor editor) {
        this.editor = editor;
    }

    public void modifyText(ModifyEvent e) {
        editor.notifyListener();
    }
}
