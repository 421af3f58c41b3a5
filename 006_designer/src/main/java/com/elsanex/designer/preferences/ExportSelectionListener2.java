/*
 * Reruns the export preference page's validatePage on both selection and default selection of the
 * widget it is attached to, so the page state follows each change.
 */
package com.elsanex.designer.preferences;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class ExportSelectionListener2 implements SelectionListener
{
    private ExportPreferencePage page;

    ExportSelectionListener2(ExportPreferencePage page)
    {
        this.page = page;
    }

    public final void widgetSelected(SelectionEvent e)
    {
        page.validatePage();
    }

    public final void widgetDefaultSelected(SelectionEvent e)
    {
        page.validatePage();
    }
}
