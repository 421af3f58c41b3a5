/*
 * Figure type that reports through isSelectable whether it may be selected.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public interface SelectableFigureMarker extends IFigure {

  public boolean isSelectable();

}
