package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class NudgeSizeAction extends RetargetAction {

	/**
	 * direction selects one of four fixed ids: 1 up, 4 down, 16 left, 8 right. Each id is also the
	 * definition id that key bindings resolve to.
	 */
	public NudgeSizeAction(int direction) {
		super(null, null);
		// Any other direction leaves the action with no id, text or tooltip.
		switch (direction) {
			case 1:
				setId("com.elsanex.designer.nudgeSizeUp"); //$NON-NLS-1$
	            setActionDefinitionId("com.elsanex.designer.nudgeSizeUp"); //$NON-NLS-1$
				// Up shrinks the height and down grows it. Left and right do the same for the
				// width.
				setText("Decrease Height"); //$NON-NLS-1$
				setToolTipText("Decrease Height"); //$NON-NLS-1$
				break;

			case 4:
				setId("com.elsanex.designer.nudgeSizeDown"); //$NON-NLS-1$
	            setActionDefinitionId("com.elsanex.designer.nudgeSizeDown"); //$NON-NLS-1$
				setText("Increase Height"); //$NON-NLS-1$
				setToolTipText("Increase Height"); //$NON-NLS-1$
				break;

			case 16:
				setId("com.elsanex.designer.nudgeSizeLeft"); //$NON-NLS-1$
	            setActionDefinitionId("com.elsanex.designer.nudgeSizeLeft"); //$NON-NLS-1$
				setText("Decrease Width"); //$NON-NLS-1$
				setToolTipText("Decrease Width"); //$NON-NLS-1$
				break;

			case 8:
				setId("com.elsanex.designer.nudgeSizeRight"); //$NON-NLS-1$
	            setActionDefinitionId("com.elsanex.designer.nudgeSizeRight"); //$NON-NLS-1$
				setText("Increase Width"); //$NON-NLS-1$
				setToolTipText("Increase Width"); //$NON-NLS-1$
				break;
		}
	}

}
