package com.elsanex.designer;

import org.eclipse.draw2d.Figure;

/** A figure laid out by {@link BandLayout}: its children sit at offsets along it. */
public abstract class BandFigure extends Figure {

    /** True when the offsets run top to bottom (a vertical ruler). */
    public abstract boolean isVertical();
}
