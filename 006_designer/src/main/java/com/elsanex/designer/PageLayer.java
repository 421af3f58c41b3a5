package com.elsanex.designer;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Layer;
import org.eclipse.draw2d.geometry.Dimension;

/**
 * The bottom layer of the design viewer, under the scaled layers holding the page: an opaque,
 * disabled background in the button colour that asks for no room of its own.
 */
public class PageLayer extends Layer {

    public PageLayer() {
        setEnabled(false);
        setOpaque(true);
        setBackgroundColor(ColorConstants.button);
        setPreferredSize(new Dimension(1, 1));
    }
}
