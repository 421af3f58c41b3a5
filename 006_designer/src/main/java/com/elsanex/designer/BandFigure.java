package com.elsanex.designer;

import org.eclipse.draw2d.Figure;

/** A figure laid out by {@link BandLayout}: its children sit at offsets along it. */
public abstract class BandFigure extends Figure {

    /**
     * True when the offsets run left to right, each child spanning the figure's height (the ruler
     * above the page); false when they run top to bottom.
     */
    public abstract boolean isVertical();
}
