/*
 * A toolbar toggle for one font style flag, tied to the font holder of a DesignEditor. The
 * constructor registers the action with the editor as a Refreshable, sets its id, labels and
 * images from the flag, and then syncs its state. refresh enables the button only while the font
 * can be edited and the holder is not locked, and mirrors the matching font attribute into the
 * checked state. run copies the checked state back into the holder.
 */
package com.elsanex.designer;

import org.eclipse.jface.action.Action;

public class FontStyleAction2 extends Action implements Refreshable {

	/**
	 * Each id is used as both the action id and the action definition id.
	 */
	public static final String FONT_BOLD_ID = "com.elsanex.designer.fontBold";

	public static final String FONT_ITALIC_ID = "com.elsanex.designer.fontItalic";

	public static final String FONT_UNDERLINE_ID = "com.elsanex.designer.fontUnderline";
	
	public static final String FONT_STRIKETHROUGH_ID = "com.elsanex.designer.fontStrikeThrough";

	private DesignEditor editorModel;

	/**
	 * One of 1, 2, 4 or 8. Any other value leaves the action without id or labels, and run then
	 * changes nothing.
	 */
	private int fontStyle;

	public FontStyleAction2(DesignEditor editorModel, int theStyle) {
		this.editorModel = editorModel;
		this.fontStyle = theStyle;
		// The editor can now call refresh on this action when its state changes.
		editorModel.addRefreshable(this);
		// The configuration must come before refresh so the id and images exist before the first
		// state update.
		configureFromStyle();
		refresh();
	}

	/**
	 * Sets id, labels and images from the style flag: 1 bold, 2 italic,
	 * 4 underline, 8 strike through.
	 */
	private void configureFromStyle() {
		if (fontStyle == 1) {
			setId(FONT_BOLD_ID);
			setActionDefinitionId(FONT_BOLD_ID);
			setText("Bold");
			setToolTipText("Bold");
			setImageDescriptor(DesignerImages.fontBoldIcon);
			setDisabledImageDescriptor(DesignerImages.fontBoldDisabledIcon);
		} else if (fontStyle == 2) {
			setId(FONT_ITALIC_ID);
			setActionDefinitionId(FONT_ITALIC_ID);
			setText("Italic");
			setToolTipText("Italic");
			setImageDescriptor(DesignerImages.fontItalicIcon);
			setDisabledImageDescriptor(DesignerImages.fontItalicDisabledIcon);
		} else if (fontStyle == 4) {
			setId(FONT_UNDERLINE_ID);
			setActionDefinitionId(FONT_UNDERLINE_ID);
			setText("Underline");
			setToolTipText("Underline");
			setImageDescriptor(DesignerImages.fontUnderlineIcon);
			setDisabledImageDescriptor(DesignerImages.fontUnderlineDisabledIcon);
		} else if (fontStyle == 8) {
			setId(FONT_STRIKETHROUGH_ID);
			setActionDefinitionId(FONT_STRIKETHROUGH_ID);
			setText("Strike Through");
			setToolTipText("Strike Through");
			setImageDescriptor(DesignerImages.fontStrikeThroughIcon);
			setDisabledImageDescriptor(DesignerImages.fontStrikeThroughDisabledIcon);
		}
	}

	/**
	 * Update the model to reflect a change of state in the tool bar button.
	 */
	public void run() {
		// Writes the button's checked state into the one font attribute selected by fontStyle;
		// other attributes are left alone.
		switch (fontStyle) {
		case 1:
			editorModel.getFontHolder().setBold(isChecked());
			break;
		case 2:
			editorModel.getFontHolder().setItalic(isChecked());
			break;
		case 4:
			editorModel.getFontHolder().setUnderline(isChecked());
			break;
		case 8:
			editorModel.getFontHolder().setStrikeThrough(isChecked());
			break;
		}
	}

	public void refresh() {
		// Enabled only if both checks pass; for example, an editable font whose holder is locked
		// leaves the button disabled.
		setEnabled(editorModel.isFontEditable() && !editorModel.getFontHolder().isLocked());
		// A disabled button is always shown unchecked, whatever the font holds, so a locked bold
		// font does not look selected.
		if (isEnabled()) {
			switch (fontStyle) {
			case 1:
				setChecked(editorModel.getFontHolder().isBold());
				break;
			case 2:
				setChecked(editorModel.getFontHolder().isItalic());
				break;
			case 4:
				setChecked(editorModel.getFontHolder().isUnderline());
				break;
			case 8:
				setChecked(editorModel.getFontHolder().isStrikeThrough());
				break;
			}
		} else
			setChecked(false);

	}

}
