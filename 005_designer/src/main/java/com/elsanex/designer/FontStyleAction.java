/*
 * Retarget action for a font style toggle; its id, command id, label and icons are chosen by a
 * numeric code passed to the constructor. The action starts unchecked.
 */
package com.elsanex.designer;

import org.eclipse.ui.actions.RetargetAction;

public class FontStyleAction extends RetargetAction {
	
    public FontStyleAction(int id) {
            // Null id and label go to the superclass; configure sets them right after.
            super(null, null);
            configure(id);
            setChecked(false);
    }

    private void configure(int id) {
            // The codes are 1 bold, 2 italic, 4 underline and 8 strike-through. Any other value,
            // including a combination such as 3, leaves the action without an id, text or images.
            if (id == 1) {
                setId("com.elsanex.designer.fontBold");
                setActionDefinitionId("com.elsanex.designer.fontBold");
                setText("Bold");
                setToolTipText("Bold");
                setImageDescriptor(DesignerImages.boldImage);
                setDisabledImageDescriptor(DesignerImages.boldDisabledImage);
            } else if (id == 2) {
                setId("com.elsanex.designer.fontItalic");
                setActionDefinitionId("com.elsanex.designer.fontItalic");
                setText("Italic");
                setToolTipText("Italic");
                setImageDescriptor(DesignerImages.italicImage);
                setDisabledImageDescriptor(DesignerImages.italicDisabledImage);
            } else if (id == 4) {
                setId("com.elsanex.designer.fontUnderline");
                setActionDefinitionId("com.elsanex.designer.fontUnderline");
                setText("Underline");
                setToolTipText("Underline");
                setImageDescriptor(DesignerImages.underlineImage);
                setDisabledImageDescriptor(DesignerImages.underlineDisabledImage);
            } else if (id == 8) {
                setId("com.elsanex.designer.fontStrikeThrough");
                setActionDefinitionId("com.elsanex.designer.fontStrikeThrough");
                setText("Strike Through");
                setToolTipText("Strike Through");
                setImageDescriptor(DesignerImages.strikeThroughImage);
                setDisabledImageDescriptor(DesignerImages.strikeThroughDisabledImage);
            }
    }

}
