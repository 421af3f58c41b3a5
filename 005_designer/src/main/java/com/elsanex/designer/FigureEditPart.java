/*
 * Edit part that draws an OvalFigure and keeps only the superclass edit policies.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public class FigureEditPart extends AbstractLayerEditPart {

    public IFigure createFigure() {
        return new OvalFigure();
    }

    public void createEditPolicies() {
        super.createEditPolicies();
    }
    
}
