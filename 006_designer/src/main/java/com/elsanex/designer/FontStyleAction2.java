/*
 * Retarget action for a font style toolbar or menu entry, configured from one style flag that
 * picks its id, command id, text, tooltip and icons; it starts unchecked.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public final class FontStyleAction2 extends RetargetAction
{
	public FontStyleAction2(int style)
	{
		// Id and text start as null and are filled in by applyFontStyle; a flag other than 1, 2, 4
		// or 8 leaves them null.
		super(null, null);
		applyFontStyle(style);
		setChecked(false);
	}

	// style flags: 1 bold, 2 italic, 4 underline, 8 strike through
	private void applyFontStyle(int style)
	{
		// Flags are compared one at a time, so a combined value such as 3 matches no branch and
		// sets nothing.
		if (style == 1)
		{
			setId("com.elsanex.designer.fontBold");
			setActionDefinitionId("com.elsanex.designer.fontBold");
			setText("Bold");
			setToolTipText("Bold");
			setImageDescriptor(DesignerImages.fontBoldIcon);
			setDisabledImageDescriptor(DesignerImages.fontBoldDisabledIcon);
		}
		else if (style == 2)
		{
			setId("com.elsanex.designer.fontItalic");
			setActionDefinitionId("com.elsanex.designer.fontItalic");
			setText("Italic");
			setToolTipText("Italic");
			setImageDescriptor(DesignerImages.fontItalicIcon);
			setDisabledImageDescriptor(DesignerImages.fontItalicDisabledIcon);
		}
		else if (style == 4)
		{
			setId("com.elsanex.designer.fontUnderline");
			setActionDefinitionId("com.elsanex.designer.fontUnderline");
			setText("Underline");
			setToolTipText("Underline");
			setImageDescriptor(DesignerImages.fontUnderlineIcon);
			setDisabledImageDescriptor(DesignerImages.fontUnderlineDisabledIcon);
		}
		else if (style == 8)
		{
			setId("com.elsanex.designer.fontStrikeThrough");
			setActionDefinitionId("com.elsanex.designer.fontStrikeThrough");
			setText("Strike Through");
			setToolTipText("Strike Through");
			setImageDescriptor(DesignerImages.fontStrikeThroughIcon);
			setDisabledImageDescriptor(DesignerImages.fontStrikeThroughDisabledIcon);
		}
	}

}
