/*
 * GEF factory that picks an edit part by model type: ContainerModel, ElementContainer and Guide
 * each map to one part class, tested in that order, and null or any other model yields null.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

public class DesignEditPartFactory implements EditPartFactory {
    public GraphicalViewer viewer;
    
    public DesignEditPartFactory(GraphicalViewer viewer) {
        this.viewer = viewer;
    }
    
    public EditPart createEditPart(EditPart context, Object modelElement) {
        AbstractGraphicalEditPart part = null;

        if (modelElement == null) {
            part = null;
        } else if (modelElement instanceof ContainerModel) {
            // Only this part receives the viewer held by the factory.
            part = new SectionEditPart2(modelElement, viewer);
        } else if (modelElement instanceof ElementContainer){
            part = new SectionEditPart(modelElement);
        } else if (modelElement instanceof Guide) {
            part = new ReportElementPart((Guide) modelElement);
        }

        return part;
    }
}
