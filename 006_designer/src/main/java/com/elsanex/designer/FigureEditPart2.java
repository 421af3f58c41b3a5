/*
 * Edit part that draws its element as a DiagonalLineFigure and keeps the edit policies of
 * ElementEditPart as they are.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public final class FigureEditPart2 extends ElementEditPart {

   protected final IFigure createFigure() {
      return new DiagonalLineFigure();
   }

   protected final void createEditPolicies() {
      super.createEditPolicies();
   }
}
