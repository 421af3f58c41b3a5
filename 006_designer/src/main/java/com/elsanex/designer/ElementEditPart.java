/*
 * Base edit part for placed report elements. Each refresh pushes the model's bounds to the parent
 * as the layout constraint and restyles the figure from the document.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

public abstract class ElementEditPart extends ReportBaseEditPart
{
    @Override
    protected void refreshVisuals()
    {
        ElementPart model = (ElementPart) getModel();
        Rectangle r = model.getBounds();
        GraphicalEditPart parent = (GraphicalEditPart)getParent();
        parent.setLayoutConstraint(this, figure, r);
        // The figure must implement PenUtil, or this cast throws during every refresh.
        PenUtil pu = (PenUtil) figure;
        pu.updateStyle(getDocument(), model);
    }
    
    protected void createEditPolicies()
    {
        // Policy to delete element
        installEditPolicy("ComponentEditPolicy", 
                new ElementComponentEditPolicy());
    }
}
