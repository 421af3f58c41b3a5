/*
 * Configures a retarget action for one of six band alignments, chosen once in the constructor by a
 * draw2d PositionConstants value. The switch sets the id, the command definition id, the label,
 * the tooltip and the enabled and disabled images. The action does nothing by itself until the
 * active part contributes a handler registered under that id.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.ui.actions.RetargetAction;

/**
 * RetargetAction for aligning to the band margins or center.
 */
public class AlignBandRetargetAction extends RetargetAction {

    /**
     * Constructs a new RetargetAction for the given alignment.
     * 
     * @param alignmentType
     *            one of the PositionConstants LEFT, CENTER, RIGHT, TOP,
     *            MIDDLE or BOTTOM
     */
    public AlignBandRetargetAction(int alignmentType) {
        // No text or image is given here; each case below supplies them, so an unmatched alignment
        // value leaves the action with no label.
        super(null, null);
        
        // Any other int, such as PositionConstants.NONE, matches no case and leaves the id unset,
        // so no part's handler can be matched to the action.
        switch (alignmentType) {
        case PositionConstants.LEFT:
            // The same string serves as the action id, which a part's global handler must use, and
            // as the command definition id, which ties the action to key bindings. The other cases
            // follow the same pattern.
            setId("com.elsanex.designer.alignBandLeft");
            setActionDefinitionId("com.elsanex.designer.alignBandLeft");
            setText("Align To Left");
            // Only the edge alignments (left, right, top and bottom) mention the margin in their
            // tooltip; center and middle do not.
            setToolTipText("Align To Left Margin");
            setImageDescriptor(DesignerImages.alignBandLeftIcon);
            setDisabledImageDescriptor(DesignerImages.alignBandLeftDisabledIcon);
            break;
        case PositionConstants.CENTER:
            setId("com.elsanex.designer.alignBandCenter");
            setActionDefinitionId("com.elsanex.designer.alignBandCenter");
            setText("Align To Center");
            setToolTipText("Align To Center");
            setImageDescriptor(DesignerImages.alignBandCenterIcon);
            setDisabledImageDescriptor(DesignerImages.alignBandCenterDisabledIcon);
            break;
        case PositionConstants.RIGHT:
            setId("com.elsanex.designer.alignBandRight");
            setActionDefinitionId("com.elsanex.designer.alignBandRight");
            setText("Align To Right");
            setToolTipText("Align To Right Margin");
            setImageDescriptor(DesignerImages.alignBandRightIcon);
            setDisabledImageDescriptor(DesignerImages.alignBandRightDisabledIcon);
            break;
        case PositionConstants.TOP:
            setId("com.elsanex.designer.alignBandTop");
            setActionDefinitionId("com.elsanex.designer.alignBandTop");
            setText("Align To Top");
            setToolTipText("Align To Top Margin");
            setImageDescriptor(DesignerImages.alignBandTopIcon);
            setDisabledImageDescriptor(DesignerImages.alignBandTopDisabledIcon);
            break;
        case PositionConstants.MIDDLE:
            setId("com.elsanex.designer.alignBandMiddle");
            setActionDefinitionId("com.elsanex.designer.alignBandMiddle");
            setText("Align To Middle");
            setToolTipText("Align To Middle");
            setImageDescriptor(DesignerImages.alignBandMiddleIcon);
            setDisabledImageDescriptor(DesignerImages.alignBandMiddleDisabledIcon);
            break;
        case PositionConstants.BOTTOM:
            setId("com.elsanex.designer.alignBandBottom");
            setActionDefinitionId("com.elsanex.designer.alignBandBottom");
            setText("Align To Bottom");
            setToolTipText("Align To Bottom Margin");
            setImageDescriptor(DesignerImages.alignBandBottomIcon);
            setDisabledImageDescriptor(DesignerImages.alignBandBottomDisabledIcon);
            break;
        }
    }

}
