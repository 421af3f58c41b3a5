package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/** Makes the selected elements as wide as their band (left edge on the band's left edge). */
public class FitToBandAction extends BandFillAction {

    public FitToBandAction(IWorkbenchPart part) {
        super(part, true);
        setId("com.elsanex.designer.fitToBand");
        setText("Fit Band Width");
        setToolTipText("Fit Band Width");
    }
}
