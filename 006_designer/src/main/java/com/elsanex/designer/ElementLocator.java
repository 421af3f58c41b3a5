package com.elsanex.designer;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.GraphicalEditPart;

/** Where an element part is drawn: the top left corner of its figure. */
public class ElementLocator {

    public static Point getLocation(GraphicalEditPart part) {
        return part.getFigure().getBounds().getLocation();
    }
}
