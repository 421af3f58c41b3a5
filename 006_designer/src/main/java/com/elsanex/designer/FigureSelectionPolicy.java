package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * The host figure must be a BorderFigure or every cast here fails. Focus and selection share one
 * selected flag, so hiding focus keeps the selection highlight while the host is still selected.
 */
public final class FigureSelectionPolicy extends SelectionEditPolicy
{
    /**
     * Display the selection.
     * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showSelection()
     */
    protected final void showSelection()
    {
        ((BorderFigure) getHostFigure()).setSelected(true);
    }

    /**
     * Remove the selection.
     * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideSelection()
     */
    protected final void hideSelection()
    {
        ((BorderFigure) getHostFigure()).setSelected(false);
    }

    /**
     * Show focus for this selection.
     * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showFocus()
     */
    protected final void showFocus()
    {
        ((BorderFigure) getHostFigure()).setSelected(true);
    }

    /**
     * Hide focus for this selection.
     * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideFocus()
     */
    protected final void hideFocus()
    {
        ((BorderFigure) getHostFigure()).setSelected(getHost().getSelected() != EditPart.SELECTED_NONE);
    }
}
