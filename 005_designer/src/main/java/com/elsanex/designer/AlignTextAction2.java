/*
 * Retargetable text alignment action whose look is chosen by the style code passed in: 1 left, 2
 * center, 3 right, 4 justify. Each case gives the action an id, a matching command definition id,
 * a label, a tooltip, and enabled and disabled icons from DesignerImages.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class AlignTextAction2
	extends RetargetAction
{
	public AlignTextAction2(int style)
	{
		// Id and text start out null and are filled in by the switch below, so a style outside 1
		// to 4 leaves them null.
		super(null, null);
		
		switch (style)
		{
			case 1:
				setId("com.elsanex.designer.alignTextLeft");
				setActionDefinitionId("com.elsanex.designer.alignTextLeft");
				setText("Align Left");
				setToolTipText("Align Left");
				setImageDescriptor(DesignerImages.alignTextLeftIcon);
				setDisabledImageDescriptor(DesignerImages.alignTextLeftDisabledIcon);
				break;
			case 2:
				setId("com.elsanex.designer.alignTextCenter");
				setActionDefinitionId("com.elsanex.designer.alignTextCenter");
				setText("Align Center");
				setToolTipText("Align Center");
				setImageDescriptor(DesignerImages.alignTextCenterIcon);
				setDisabledImageDescriptor(DesignerImages.alignTextCenterDisabledIcon);
				break;
			case 3:
				setId("com.elsanex.designer.alignTextRight");
				setActionDefinitionId("com.elsanex.designer.alignTextRight");
				setText("Align Right");
				setToolTipText("Align Right");
				setImageDescriptor(DesignerImages.alignTextRightIcon);
				setDisabledImageDescriptor(DesignerImages.alignTextRightDisabledIcon);
				break;
			case 4:
				setId("com.elsanex.designer.alignTextJustify");
				setActionDefinitionId("com.elsanex.designer.alignTextJustify");
				setText("Justify");
				setToolTipText("Justify");
				setImageDescriptor(DesignerImages.alignTextJustifiedIcon);
				setDisabledImageDescriptor(DesignerImages.alignTextJustifiedDisabledIcon);
				break;
		}
		
		// The action starts unchecked whatever the style.
		setChecked(false);
	}
}
