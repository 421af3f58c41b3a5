package com.elsanex.designer;

import org.eclipse.draw2d.Layer;

/** The bottom layer of the design viewer, under the scaled layers holding the page. */
public class PageLayer extends Layer {
}
