/*
 * Edit part that draws its element as a CircleFigure and keeps the inherited edit policies.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public final class CircleEditPart extends ElementEditPart {

  protected final IFigure createFigure() {
    return new CircleFigure();
  }

  @Override
  protected final void createEditPolicies() {
    super.createEditPolicies();
  }
}
