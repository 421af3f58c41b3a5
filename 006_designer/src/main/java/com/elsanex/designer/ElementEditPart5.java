/*
 * Edit part that draws its element as a RoundedRectFigure and keeps the inherited edit policies.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public final class ElementEditPart5 extends ElementEditPart {
    protected final IFigure createFigure() {
        return new RoundedRectFigure();
    }
    
    protected final void createEditPolicies() {
        super.createEditPolicies();
    }
}
