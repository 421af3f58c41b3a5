package com.elsanex.designer;

import org.eclipse.ui.IWorkbenchPart;

/** Makes the selected elements as high as their band (top edge on the band's top edge). */
public class StretchToBandAction extends BandFillAction {

    public StretchToBandAction(IWorkbenchPart part) {
        super(part, false);
        setId("com.elsanex.designer.stretchToBand");
        setText("Fit Band Height");
        setToolTipText("Fit Band Height");
    }
}
