/*
 * Builds one horizontal text alignment retarget action for the given alignment code. The
 * constructor's switch picks the id, the label and the enabled and disabled icons, then passes
 * them to configure, which also uses the id as the command definition id and the label as the tool
 * tip.
 */
package com.elsanex.designer;

/**
 * Retarget action for the horizontal text alignment: 1 left, 2 center, 3 right, 4 justified.
 * Any other value leaves the action without id, text or icons.
 */
public final class MatchSizeAction2 extends IconRetargetAction {

    public MatchSizeAction2(int alignment) {
        switch (alignment) {
        case 1:
            // For example, code 1 gives id com.elsanex.designer.alignTextLeft, with Align Left as
            // both the text and the tool tip.
            configure("com.elsanex.designer.alignTextLeft", "Align Left",
                    DesignerImages.alignTextLeftIcon, DesignerImages.alignTextLeftDisabledIcon);
            break;
        case 2:
            configure("com.elsanex.designer.alignTextCenter", "Align Center",
                    DesignerImages.alignTextCenterIcon, DesignerImages.alignTextCenterDisabledIcon);
            break;
        case 3:
            configure("com.elsanex.designer.alignTextRight", "Align Right",
                    DesignerImages.alignTextRightIcon, DesignerImages.alignTextRightDisabledIcon);
            break;
        case 4:
            configure("com.elsanex.designer.alignTextJustify", "Justify",
                    DesignerImages.alignTextJustifiedIcon, DesignerImages.alignTextJustifiedDisabledIcon);
            break;
        default:
            break;
        }
    }
}
