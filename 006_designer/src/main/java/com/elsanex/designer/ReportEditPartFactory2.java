/*
 * Creates edit parts for report design, band and crosstab models once the base factory declines,
 * and sets the model on the new part. Any other non-null model raises a RuntimeException, while a
 * null model yields null.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;

public final class ReportEditPartFactory2 extends BaseEditPartFactory {

  public final EditPart createEditPart(EditPart context, Object model) {
    EditPart editPart = super.createEditPart(context, model);
    if (editPart != null)
      return editPart;

    if (model instanceof ReportDesign)
      editPart = new DesignerPageEditPart();
    else if (model instanceof BandNode)
      editPart = new PageEditPart();
    else if (model instanceof CrosstabNode)
      editPart = new CrosstabElementEditPart();

    if (editPart != null)
      editPart.setModel(model);
    else if (model != null)
      throw new RuntimeException("Unhandled model child: " + model.getClass().getName());

    return editPart;
  }

}
