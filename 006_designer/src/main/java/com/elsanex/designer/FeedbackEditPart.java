/*
 * Edit part that shows a guide line figure on the feedback layer while it is active.
 */
package com.elsanex.designer;

import org.eclipse.draw2d.IFigure;

public final class FeedbackEditPart extends ElementEditPart {

  private GuideLineFigure guideLineFigure;

  protected final IFigure createFigure() {
    StyledFigure styledFigure = new StyledFigure();
    guideLineFigure = new GuideLineFigure(styledFigure);
    return styledFigure;
  }

  @Override
  public final void activate() {
    super.activate();
    // Needs createFigure to have run first, since that is where the guide line figure is made.
    getLayer("Feedback Layer").add(guideLineFigure);
  }

  @Override
  public final void deactivate() {
    getLayer("Feedback Layer").remove(guideLineFigure);
    super.deactivate();
  }

}
