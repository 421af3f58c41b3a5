/*
 * Maps model objects to edit parts for the design viewer by testing the model's type. The first
 * matching type wins, and the viewer is passed only to ModelEditPart.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;

/**
 * An EditPartFactory for the design view.
 */
public final class DesignEditPartFactory implements EditPartFactory
{
    private GraphicalViewer viewer;

    public DesignEditPartFactory(GraphicalViewer graphicalViewer)
    {
        this.viewer = graphicalViewer;
    }

    public final EditPart createEditPart(EditPart context, Object model)
    {
        AbstractGraphicalEditPart part = null;

        // Null and unrecognised models both produce null. A model that matches several types gets
        // the part of the earliest test.
        if (model == null)
        {
            part = null;
        }
        else if (model instanceof ElementHolder)
        {
            part = new ModelEditPart(model, viewer);
        }
        else if (model instanceof GuideContainer)
        {
            part = new ZoomAwareEditPart(model);
        }
        else if (model instanceof ChangeNotifier)
        {
            part = new ChangeListener((ChangeNotifier) model);
        }

        return part;
    }
}
