/*
 * Retarget action whose id, command id, label, tooltip and icons are chosen by an integer
 * alignment code; the handler is supplied by whichever part registers for the same id.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

/**
 * Retarget action for the vertical alignment of text.
 */
public class AlignTextAction3 extends RetargetAction
{
	//-- Constructors -----------------------------------------------------------------------------
	
	/**
	 * Constructs the action for the given alignment type (1 top, 2 middle, 3 bottom).
	 */
	public AlignTextAction3(int alignType)
	{
		// Text and image are passed as null because the switch below sets them for each alignment.
		super(null, null);
		// Any code other than 1, 2 or 3 leaves the id, text and images unset.
		switch(alignType)
		{
			case 1:
				setId("com.elsanex.designer.alignTextTop");
				// The action id and command id are the same string, so key bindings and
				// retargeting both use it.
				setActionDefinitionId("com.elsanex.designer.alignTextTop");
				setText("Align Top");
				setToolTipText("Align Top");
				setImageDescriptor(DesignerImages.alignTextTopIcon);
				setDisabledImageDescriptor(DesignerImages.alignTextTopDisabledIcon);
				break;

			case 2:
				setId("com.elsanex.designer.alignTextMiddle");
				setActionDefinitionId("com.elsanex.designer.alignTextMiddle");
				setText("Align Middle");
				setToolTipText("Align Middle");
				setImageDescriptor(DesignerImages.alignTextMiddleIcon);
				setDisabledImageDescriptor(DesignerImages.alignTextMiddleDisabledIcon);
				break;

			case 3:
				setId("com.elsanex.designer.alignTextBottom");
				setActionDefinitionId("com.elsanex.designer.alignTextBottom");
				setText("Align Bottom");
				setToolTipText("Align Bottom");
				setImageDescriptor(DesignerImages.alignTextBottomIcon);
				setDisabledImageDescriptor(DesignerImages.alignTextBottomDisabledIcon);
				break;
		}
		setChecked(false);
	}
}
