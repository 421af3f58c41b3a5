/*
 * Creates a draw2d layer that is disabled, not opaque and has a preferred size of 1 by 1.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * An empty, disabled and transparent layer.
 */
public final class FeedbackLayer extends Layer
{

    public FeedbackLayer()
    {
        super();
        
        setEnabled(false);
        setOpaque(false);
        setPreferredSize(new Dimension(1, 1));
    }

}
