/*
 * Stores a shell's position and size in the dialog settings of a TextEditorDialog as they change.
 * A move writes x and y, and a resize writes width and height, each under a key the dialog
 * supplies. Each event overwrites the values stored before.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

final class ShellBoundsListener implements ControlListener {
    private Shell shell;
    private TextEditorDialog store;
    
    ShellBoundsListener(TextEditorDialog store, Shell shell) {
        this.store = store;
        this.shell = shell;
    }
    
    public final void controlMoved(ControlEvent event) {
        Point location = this.shell.getLocation();
        this.store.dialogSettings.put(this.store.getXKey(), location.x);
        this.store.dialogSettings.put(this.store.getYKey(), location.y);
    }
    
    public final void controlResized(ControlEvent event) {
        Point size = this.shell.getSize();
        this.store.dialogSettings.put(this.store.getWidthKey(), size.x);
        this.store.dialogSettings.put(this.store.getHeightKey(), size.y);
    }
}
