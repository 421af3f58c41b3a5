package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Align selected objects so that all are the same height.
 */
public class MatchHeightAction extends AlignmentAction {

	public static final String MATCH_HEIGHT_ID = "com.elsanex.designer.matchHeight";

	public MatchHeightAction(IWorkbenchPart part) {
		super(part);
	}

	public void init() {
		setId(MATCH_HEIGHT_ID);
		setActionDefinitionId(MATCH_HEIGHT_ID);
		setText("Same Height");
		setToolTipText("Same Height");
		setImageDescriptor(DesignerImages.matchHeightIcon);
		setDisabledImageDescriptor(DesignerImages.matchHeightDisabledIcon);
	}

	/**
	 * Always zero, so only height is matched and width is left as it was.
	 */
	public double widthDifference(PrecisionRectangle r, PrecisionRectangle changed) {
		// Change in width doesn't matter
		return 0.0d;
	}

}
