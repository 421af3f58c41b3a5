package com.elsanex.designer;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/** Remembers where the text editor dialog was moved and how it was sized, for the next opening. */
final class ShellSizeListener implements ControlListener {
    private final TextEditorDialog dialog;
    private final Shell shell;

    ShellSizeListener(TextEditorDialog dialog, Shell shell) {
        this.dialog = dialog;
        this.shell = shell;
    }

    public void controlMoved(ControlEvent e) {
        Point location = shell.getLocation();
        dialog.dialogSettings.put(dialog.getXKey(), location.x);
        dialog.dialogSettings.put(dialog.getYKey(), location.y);
    }

    public void controlResized(ControlEvent e) {
        Point size = shell.getSize();
        dialog.dialogSettings.put(dialog.getWidthKey(), size.x);
        dialog.dialogSettings.put(dialog.getHeightKey(), size.y);
    }
}
