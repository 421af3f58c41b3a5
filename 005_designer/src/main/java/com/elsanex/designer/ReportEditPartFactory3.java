/*
 * Asks the base factory first, and handles a model only when the base factory returns null:
 * CrosstabElement and CrosstabCellPart models get the edit parts created here with the model set.
 * A null model gives null.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;

public class ReportEditPartFactory3 extends EditPartFactoryBase {

    public EditPart createEditPart(EditPart context, Object model) {
        EditPart editPart = null;
        editPart = super.createEditPart(context, model);
        if (editPart != null) {
            return editPart;
        }
        if (model instanceof CrosstabElement) {
            editPart = new ReportRootEditPart();
        }
        if (model instanceof CrosstabCellPart) {
            editPart = new ChartEditPart();
        }
        if (editPart != null) {
            editPart.setModel(model);
        } else if (model != null) {
            // Any other non-null model is an error, so callers never get a null edit part for a
            // real model.
            throw new RuntimeException("Unhandled model child: " + model.getClass().getName());
        }
        return editPart;
    }
}
