/*
 * On a units selection, looks up the Units matching the combo's current text in the page settings,
 * switches the page to them through changeUnits with the page's converter, then revalidates the
 * page.
 */
package com.elsanex.designer.preferences;

import com.elsanex.designer.Units;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PageSelectionListener2 extends SelectionAdapter
{
    private DesignerPreferencePage page;

    PageSelectionListener2(DesignerPreferencePage page)
    {
        this.page = page;
    }

    public final void widgetSelected(SelectionEvent e)
    {
        Units labelSource = page.settings.findByName(page.unitsCombo.getText());
        DesignerPreferencePage.changeUnits(page, page.unitConverter, labelSource);
        DesignerPreferencePage.revalidate(page);
    }
}
