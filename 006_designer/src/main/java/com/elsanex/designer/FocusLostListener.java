/*
 * Forwards each SWT focus-lost event to the focusLost method of the ComboCellEditor it was built
 * for.
 */
package com.elsanex.designer;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class FocusLostListener extends FocusAdapter {

    private ComboCellEditor target;

    FocusLostListener(ComboCellEditor target) {
        this.target = target;
    }

    public final void focusLost(FocusEvent e) {
        target.focusLost();
    }

}
