package com.elsanex.designer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

/**
 * Outline page showing only an empty composite. Action bars, focus and dispose do nothing.
 */
final class OutlinePage extends BasePage implements IContentOutlinePage
{
    private Composite control;

    /**
     * Creates an outline page.
     */
    public OutlinePage()
    {
    }

    /**
     * Creates the SWT control (an empty composite) for the page.
     */
    public final void createControl(Composite parent)
    {
        control = new Composite(parent, SWT.NONE);
    }

    public final void dispose()
    {
    }

    /**
     * Returns the SWT control for this page.
     */
    public final Control getControl()
    {
        return control;
    }

    /**
     * Does nothing.
     * @param actionBars an interface to the global actions
     */
    public final void setActionBars(IActionBars actionBars)
    {
    }

    /**
     * Does nothing.
     */
    public final void setFocus()
    {
    }
}
