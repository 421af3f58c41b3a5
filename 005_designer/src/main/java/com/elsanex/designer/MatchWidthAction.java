/*
 * Alignment action registered under one identifier for both its id and its command definition,
 * labelled "Same Width" and shown with enabled and disabled icons.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Action that gives the selected elements the same width.
 */
public class MatchWidthAction extends AlignmentAction {

    /** Command identifier. */
    public static final String MATCH_WIDTH_ID = 
        "com.elsanex.designer.matchWidth";

    /**
     * Constructor.
     * 
     * @param part
     *            workbench part
     */
    public MatchWidthAction(IWorkbenchPart part) {
        super(part);
    }

    @Override
    public void init() {
        setId(MATCH_WIDTH_ID);
        setActionDefinitionId(MATCH_WIDTH_ID);
        setText("Same Width");
        setToolTipText("Same Width");
        setImageDescriptor(DesignerImages.MATCH_WIDTH);
        setDisabledImageDescriptor(DesignerImages.MATCH_WIDTH_DISABLED);
    }

    /**
     * Returns zero for every target and source, so this action hands the base class no height
     * change.
     */
    @Override
    public double heightDifference(PrecisionRectangle target,
            PrecisionRectangle source) {
        return 0;
    }
}
