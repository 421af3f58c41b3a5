/*
 * Retarget action for one horizontal spacing command, configured from a command number that
 * selects the id, command id, text, tooltip and enabled and disabled icons.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class HorizontalSpaceAction extends RetargetAction
{
	public HorizontalSpaceAction(int command)
	{
		// Id and text start as null; applySpaceAction fills them in, and a number outside 0 to 3
		// leaves them null.
		super(null, null);
		applySpaceAction(command);
	}

	// commands: 0 make equal, 1 increase, 2 decrease, 3 remove
	private void applySpaceAction(int command)
	{
		// Each case sets the same six attributes, with the id equal to the command definition id,
		// e.g. 1 gives com.elsanex.designer.hspaceIncrease for both.
		switch (command)
		{
			case 0:
				setId("com.elsanex.designer.hspaceEqual");
				setActionDefinitionId("com.elsanex.designer.hspaceEqual");
				setText("Make Equal");
				setToolTipText("Make Equal");
				setImageDescriptor(DesignerImages.hspaceEqualIcon);
				setDisabledImageDescriptor(DesignerImages.hspaceEqualDisabledIcon);
				break;
			case 1:
				setId("com.elsanex.designer.hspaceIncrease");
				setActionDefinitionId("com.elsanex.designer.hspaceIncrease");
				setText("Increase");
				setToolTipText("Increase");
				setImageDescriptor(DesignerImages.hspaceIncreaseIcon);
				setDisabledImageDescriptor(DesignerImages.hspaceIncreaseDisabledIcon);
				break;
			case 2:
				setId("com.elsanex.designer.hspaceDecrease");
				setActionDefinitionId("com.elsanex.designer.hspaceDecrease");
				setText("Decrease");
				setToolTipText("Decrease");
				setImageDescriptor(DesignerImages.hspaceDecreaseIcon);
				setDisabledImageDescriptor(DesignerImages.hspaceDecreaseDisabledIcon);
				break;
			case 3:
				setId("com.elsanex.designer.hspaceRemove");
				setActionDefinitionId("com.elsanex.designer.hspaceRemove");
				setText("Remove");
				setToolTipText("Remove");
				setImageDescriptor(DesignerImages.hspaceRemoveIcon);
				// Last case, so reaching the end of the switch ends it without a break.
				setDisabledImageDescriptor(DesignerImages.hspaceRemoveDisabledIcon);
		}
	}

}
