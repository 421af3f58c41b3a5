/*
 * Maps a design model object to a new edit part by testing its runtime type against a fixed list
 * of element classes, then attaches the model to the part it created; a model of any other type
 * yields null.
 */
package com.elsanex.designer;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

public abstract class BaseEditPartFactory implements EditPartFactory {

  public EditPart createEditPart(EditPart editPart, Object model) {
    EditPart part = null;
    // Checks run top to bottom and the first matching instanceof wins, so a model that is an
    // instance of two listed classes gets the earlier part.
    if(model instanceof RectangleElement)
      part = new ElementEditPart5();
    else if(model instanceof EllipseElement)
      part = new CircleEditPart();
    else if(model instanceof LineElement)
      part = new FigureEditPart2();
    else if(model instanceof ImageDesigner)
      part = new ImageEditPart();
    else if(model instanceof ExpressionHolder2)
      part = new TextFieldEditPart();
    else if(model instanceof StaticTextElement)
      part = new StaticTextEditPart();
    else if(model instanceof SubreportElement)
      part = new SubreportEditPart();
    else if(model instanceof ChartElement)
      part = new FigureEditPart();
    else if(model instanceof FrameElement)
      part = new ReportContainerEditPart();
    else if(model instanceof BreakPart)
      part = new FeedbackEditPart();
    // Null means no listed type matched, and that null is returned as is.
    if(part != null)
      part.setModel(model);
    return part;
  }

}
