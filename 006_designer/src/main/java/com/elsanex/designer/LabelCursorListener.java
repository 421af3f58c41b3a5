/*
 * Shows a hand cursor while the mouse is over an SWT label and restores the default cursor when
 * the mouse leaves.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.Cursors;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.widgets.Label;

final class LabelCursorListener implements MouseTrackListener
{
    private Label label;
    private BrowserLauncher parent;

    LabelCursorListener(BrowserLauncher parent, Label label)
    {
        this.label = label;
    }

    public final void mouseEnter(MouseEvent e)
    {
        label.setCursor(Cursors.HAND);
    }

    public final void mouseExit(MouseEvent e)
    {
        // A null cursor makes the label fall back to its parent's cursor.
        label.setCursor(null);
    }

    public final void mouseHover(MouseEvent e)
    {
    }
}
