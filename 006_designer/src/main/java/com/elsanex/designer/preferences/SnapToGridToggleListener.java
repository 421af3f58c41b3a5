/*
 * Enables the page's dependent snap check box only while the snap-to-grid check box is selected,
 * updating it on each user click.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SnapToGridToggleListener extends SelectionAdapter {

    private DesignerPreferencePage page;

    SnapToGridToggleListener(DesignerPreferencePage page) {
        this.page = page;
    }

    public final void widgetSelected(SelectionEvent e) {
        page.snapLikeCrystalButton.setEnabled(page.snapToGridButton.getSelection());
    }
}
