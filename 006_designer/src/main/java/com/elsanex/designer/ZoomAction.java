/*
 * Builds a retarget action for one PositionConstants side. The switch passes configure a fixed id,
 * menu text and an enabled and a disabled icon from DesignerImages, all naming alignment of
 * elements to that side of their band.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.PositionConstants;

/**
 * Retarget action aligning elements to their band, one per PositionConstants side: LEFT, CENTER,
 * RIGHT, TOP, MIDDLE, BOTTOM. Any other value leaves the action without id, text or icons.
 */
public final class ZoomAction extends IconRetargetAction {

    /**
     * Every case breaks, so a known side leads to exactly one configure call.
     */
    public ZoomAction(int position) {
        switch (position) {
        // Each id is "com.elsanex.designer.alignBand" followed by the side name, and its text and
        // icon pair follow the same side.
        case PositionConstants.LEFT:
            configure("com.elsanex.designer.alignBandLeft", "Align to Band Left",
                    DesignerImages.alignBandLeftIcon, DesignerImages.alignBandLeftDisabledIcon);
            break;
        case PositionConstants.CENTER:
            configure("com.elsanex.designer.alignBandCenter", "Align to Band Center",
                    DesignerImages.alignBandCenterIcon, DesignerImages.alignBandCenterDisabledIcon);
            break;
        case PositionConstants.RIGHT:
            configure("com.elsanex.designer.alignBandRight", "Align to Band Right",
                    DesignerImages.alignBandRightIcon, DesignerImages.alignBandRightDisabledIcon);
            break;
        case PositionConstants.TOP:
            configure("com.elsanex.designer.alignBandTop", "Align to Band Top",
                    DesignerImages.alignBandTopIcon, DesignerImages.alignBandTopDisabledIcon);
            break;
        case PositionConstants.MIDDLE:
            configure("com.elsanex.designer.alignBandMiddle", "Align to Band Middle",
                    DesignerImages.alignBandMiddleIcon, DesignerImages.alignBandMiddleDisabledIcon);
            break;
        case PositionConstants.BOTTOM:
            configure("com.elsanex.designer.alignBandBottom", "Align to Band Bottom",
                    DesignerImages.alignBandBottomIcon, DesignerImages.alignBandBottomDisabledIcon);
            break;
        default:
            break;
        }
    }
}
