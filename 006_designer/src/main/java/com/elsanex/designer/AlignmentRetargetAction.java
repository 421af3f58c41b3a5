/*
 * Builds a retarget action for one of six alignments, chosen by the draw2d PositionConstants value
 * given to the constructor. The switch sets the action id and the action definition id to the same
 * string, a menu label with an ampersand mnemonic, a tooltip, and enabled and disabled images from
 * GEF's alignment icons. Lefts, centers and rights use the horizontal icons; tops, middles and
 * bottoms use the vertical ones.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.internal.InternalImages;
import org.eclipse.ui.actions.RetargetAction;

/**
 * Implements an alignment retarget action; id, text and images are chosen
 * by the given alignment.
 */
public final class AlignmentRetargetAction extends RetargetAction {

    /**
     * An align value other than LEFT, CENTER, RIGHT, TOP, MIDDLE or BOTTOM matches no case, so the
     * action keeps the null id and text passed to super.
     */
    public AlignmentRetargetAction(int align) {
        // Id and text start as null and are filled in by the switch below.
        super(null, null);
        switch (align) {
            case PositionConstants.LEFT:
                setId("com.elsanex.designer.alignLeft");
                // Giving the definition id the same string lets a command bound to that id trigger
                // this action.
                setActionDefinitionId("com.elsanex.designer.alignLeft");
                // The character after the ampersand is the menu mnemonic, here L; the tooltip
                // leaves it out.
                setText("Align &Lefts");
                setToolTipText("Align Lefts");
                setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT);
                setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_LEFT_DIS);
                break;
            case PositionConstants.CENTER:
                setId("com.elsanex.designer.alignCenter");
                setActionDefinitionId("com.elsanex.designer.alignCenter");
                setText("Align &Centers");
                setToolTipText("Align Centers");
                setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER);
                setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_CENTER_DIS);
                break;
            case PositionConstants.RIGHT:
                setId("com.elsanex.designer.alignRight");
                setActionDefinitionId("com.elsanex.designer.alignRight");
                setText("Align &Rights");
                setToolTipText("Align Rights");
                setImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT);
                setDisabledImageDescriptor(InternalImages.DESC_HORZ_ALIGN_RIGHT_DIS);
                break;
            case PositionConstants.TOP:
                setId("com.elsanex.designer.alignTop");
                setActionDefinitionId("com.elsanex.designer.alignTop");
                setText("Align &Tops");
                setToolTipText("Align Tops");
                setImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP);
                setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_TOP_DIS);
                break;
            case PositionConstants.MIDDLE:
                setId("com.elsanex.designer.alignMiddle");
                setActionDefinitionId("com.elsanex.designer.alignMiddle");
                setText("Align &Middles");
                setToolTipText("Align Middles");
                setImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE);
                setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_MIDDLE_DIS);
                break;
            case PositionConstants.BOTTOM:
                setId("com.elsanex.designer.alignBottom");
                setActionDefinitionId("com.elsanex.designer.alignBottom");
                setText("Align &Bottoms");
                setToolTipText("Align Bottoms");
                setImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM);
                setDisabledImageDescriptor(InternalImages.DESC_VERT_ALIGN_BOTTOM_DIS);
                break;
        }
    }

}
