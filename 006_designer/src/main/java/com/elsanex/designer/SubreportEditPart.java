package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

/** Graphical part of a subreport element: a framed subreport icon. */
public class SubreportEditPart extends ElementEditPart {

    protected IFigure createFigure() {
        return new ElementFigure(DesignerImages.subreportImage);
    }
}
