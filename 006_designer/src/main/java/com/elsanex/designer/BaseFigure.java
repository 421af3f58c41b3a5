package com.elsanex.designer;

import org.eclipse.draw2d.Figure;

/** Base of the design page's layout figures. */
public class BaseFigure extends Figure {
}
