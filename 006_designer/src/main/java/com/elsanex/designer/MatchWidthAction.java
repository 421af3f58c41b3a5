package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Matches only the width of the selected elements, because the height delta is always zero.
 */
public final class MatchWidthAction extends MatchSizeAction {

    /** The 'Match Width' command ID */
	private static String MATCH_WIDTH_ID = "com.elsanex.designer.matchWidth";

    /**
     * Creates the action for the given workbench part.
     *
     * @param part the part
     */
    public MatchWidthAction(IWorkbenchPart part) {
        super(part);
    }

    /**
     * @see MatchSizeAction#init()
     */
    @Override
    protected final void init() {
        // One ID serves as both the action ID and the command definition ID, so key bindings for
        // that command reach this action.
        setId(MATCH_WIDTH_ID);
        setActionDefinitionId(MATCH_WIDTH_ID);
        setText("Same Width");
        setToolTipText("Same Width");
        setImageDescriptor(DesignerImages.matchWidthIcon);
        setDisabledImageDescriptor(DesignerImages.matchWidthDisabledIcon);
    }
    
    /**
     * @see MatchSizeAction#heightDelta(PrecisionRectangle,PrecisionRectangle)
     */
	@Override
	protected final double heightDelta(PrecisionRectangle move, PrecisionRectangle reference) {
		// A zero height delta leaves every element's height unchanged.
		return 0.0d;
	}

}
