/*
 * Edit part for a text field: it draws a TextFieldFigure with a FeedbackHandle that stays on the
 * feedback layer while the part is active. An open request lets the user edit the field's
 * expression in a dialog, and the result is applied as an undoable command.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.Request;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertySource;

public final class TextFieldEditPart extends ElementEditPart
{
   
   protected final IFigure createFigure()
   {
      TextFieldFigure figure = new TextFieldFigure();
      // The handle is created here, so activate relies on the figure having been created first.
      feedbackHandle = new FeedbackHandle(figure);
      return figure;
   }

   protected final void createEditPolicies()
   {
      super.createEditPolicies();
   }

   public final void activate()
   {
      super.activate();
      IFigure feedbackLayer = getLayer("Feedback Layer");
      feedbackLayer.add(feedbackHandle);
   }

   public final void deactivate()
   {
      // The handle is removed before the superclass deactivates, the reverse of the order used in
      // activate.
      IFigure feedbackLayer = getLayer("Feedback Layer");
      feedbackLayer.remove(feedbackHandle);
      super.deactivate();
   }

   public final void performRequest(Request request)
   {
      // Only open requests are handled; any other type is ignored without calling the superclass.
      if (request.getType().equals("open"))
      {
      	String text = null;
         ExpressionHolder2 expressionHolder = (ExpressionHolder2)getModel();
         JRExpression jrExpression;
         if ((jrExpression = expressionHolder.getExpression()) != null)
         {
         	text = jrExpression.getText();
         }
         CrosstabNode crosstabNode;
         // crosstab stays null unless the holder has a crosstab node, and a null expression text
         // reaches the dialog as an empty string.
         JRCrosstab crosstab = (crosstabNode = expressionHolder.getCrosstabNode()) != null ?  
               (JRCrosstab)crosstabNode.getModel() : null;
         ExpressionEditorDialog dialog = new ExpressionEditorDialog(Display.getCurrent().getActiveShell(), 
               DesignerPlugin.getDesignerEditor().getDocument(), expressionHolder.getDefaultDataset().getDataset(), crosstab, PropertyValues.nullToEmpty(text));
         if (dialog.open() == Window.OK)
         {
            String s = dialog.getText();
            PropertyChangeCommand command = new PropertyChangeCommand();
            command.setLabel("Edit Text Field Expression");
            command.setPropertyName("text");
            // Empty dialog text is stored as null, which clears the expression's text; running the
            // change through the command stack makes it undoable.
            command.setNewValue(PropertyValues.emptyToNull(s));
            command.setPropertySource((IPropertySource)expressionHolder.getPropertyValue("expression"));
            getViewer().getEditDomain().getCommandStack().execute(command);
         }
      }
   }

   private FeedbackHandle feedbackHandle;
}
