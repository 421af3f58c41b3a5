package com.elsanex.designer;

import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * A layer whose getPreferredSize() always returns an empty size.
 */
final class BlankLayer extends Layer {

    private DesignerRootEditPart owner;

    BlankLayer(DesignerRootEditPart owner) {
    }

    /**
     * Returns a zero size, so this layer never adds to the preferred size of what holds it.
     */
    public Dimension getPreferredSize(int wHint, int hHint) {
        return new Dimension();
    }
}
