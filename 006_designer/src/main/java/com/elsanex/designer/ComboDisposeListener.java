package com.elsanex.designer;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;

/** Disposes the toolbar combo item when its combo widget goes away. */
final class ComboDisposeListener implements DisposeListener {
    private final ComboContributionItem item;

    ComboDisposeListener(ComboContributionItem item) {
        this.item = item;
    }

    public void widgetDisposed(DisposeEvent e) {
        item.dispose();
    }
}
