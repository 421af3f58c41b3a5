package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.editpolicies.SelectionEditPolicy;

/**
 * The host figure must be a SelectableFigure. Focus and selection both drive the same selected
 * flag, so hiding focus keeps the selection highlight while the host is still selected.
 */
public class ElementSelectionPolicy
	extends SelectionEditPolicy
{
	public ElementSelectionPolicy()
	{
		super();
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideFocus()
	 */
	public void hideFocus()
	{
		((SelectableFigure) getHostFigure()).setSelected(getHost().getSelected() != EditPart.SELECTED_NONE);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#hideSelection()
	 */
	public void hideSelection()
	{
		((SelectableFigure) getHostFigure()).setSelected(false);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showFocus()
	 */
	public void showFocus()
	{
		((SelectableFigure) getHostFigure()).setSelected(true);
	}

	/**
	 * @see org.eclipse.gef.editpolicies.SelectionEditPolicy#showSelection()
	 */
	public void showSelection()
	{
		((SelectableFigure) getHostFigure()).setSelected(true);
	}
}
