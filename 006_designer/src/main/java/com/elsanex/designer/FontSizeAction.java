/*
 * Builds a retargetable menu or toolbar action that changes font size, configured as increase or
 * decrease from a kind code.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class FontSizeAction extends RetargetAction
{
	public FontSizeAction(int kind)
	{
		// Id and text start empty and are filled in by configure.
		super(null, null);
		configure(kind);
	}

	/**
	 * kindTwo sets up the decrease action and kindOne the increase action; any other kind leaves
	 * id, text and images unset. Id and definition id are equal, so a key binding on the command
	 * reaches this action.
	 */
	private void configure(int kind)
	{
		if (kind == DesignerConstants.kindTwo)
		{
			setId("com.elsanex.designer.fontDecrease");
			setActionDefinitionId("com.elsanex.designer.fontDecrease");
			setText("Decrease Font Size");
			setToolTipText("Decrease Font Size");
			setImageDescriptor(DesignerImages.fontDecreaseIcon);
			setDisabledImageDescriptor(DesignerImages.fontDecreaseDisabledIcon);
		}
		else if (kind == DesignerConstants.kindOne)
		{
			setId("com.elsanex.designer.fontIncrease");
			setActionDefinitionId("com.elsanex.designer.fontIncrease");
			setText("Increase Font Size");
			setToolTipText("Increase Font Size");
			setImageDescriptor(DesignerImages.fontIncreaseIcon);
			setDisabledImageDescriptor(DesignerImages.fontIncreaseDisabledIcon);
		}
	}
}
