/*
 * Edit part whose open request lets the user edit an expression on its model in an expression
 * editor and applies the result as an undoable property change.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.gef.Request;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public final class CrosstabEditPart extends PaddedFigure2
{

  public CrosstabEditPart(Object model)
  {
    super(model);
  }

  @Override
  protected final void createEditPolicies()
  {
    super.createEditPolicies();
    installEditPolicy("ComponentEditPolicy", new ElementDeletePolicy());
  }

  public final void performRequest(Request request)
  {
    // Only "open" requests are handled; every other type is ignored without calling the
    // superclass.
    if (request.getType().equals("open"))
    {
      // The model is cast to SubreportParameterNode, so a model of another type throws
      // ClassCastException here.
      SubreportParameterNode node = (SubreportParameterNode) getModel();
      JRExpression expression;
      String jrxml = null;

      if ((expression = node.getExpression()) != null)
      {
        jrxml = expression.getText();
      }

      CrosstabNode crosstabNode;
      JRCrosstab crosstab = null;

      if ((crosstabNode = node.getCrosstabNode()) != null)
      {
        crosstab = (JRCrosstab) crosstabNode.getJasperObject();
      }

      // Display.getCurrent() returns null off the UI thread, so this must run on it; the
      // expression text goes through nullToEmpty before reaching the dialog.
      ExpressionEditorDialog crosstabDialog = new ExpressionEditorDialog(Display.getCurrent()
        .getActiveShell(), DesignerPlugin.getDesignerEditor().getDocument(),
        node.getDefaultDataset().getDataset(), crosstab, PropertyValues
        .nullToEmpty(jrxml));

      if (crosstabDialog.open() == Dialog.OK)
      {
        String crosstabDef = crosstabDialog.getText();
        PropertyChangeCommand command = new PropertyChangeCommand();
        command.setLabel("Edit Parameter Expression");
        command.setPropertyName("expression");
        command.setNewValue(PropertyValues.emptyToNull(crosstabDef));
        command.setPropertySource(node);

        // Executing through the viewer's command stack makes the change undoable and redoable like
        // other edits.
        getViewer().getEditDomain().getCommandStack().execute(command);
      }
    }
  }
}
