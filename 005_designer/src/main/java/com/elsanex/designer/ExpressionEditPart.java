/*
 * A tree edit part for iV models that installs VariableDeletePolicy. On an open request, such as a
 * double-click, it lets the user edit the model's expression in ExpressionEditorDialog. The dialog
 * receives the report model, the design of the model's dataset and, when the model lies inside a
 * crosstab, that crosstab's design. Confirming runs a PropertyCommand on the viewer's command
 * stack, so the change can be undone.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

public class ExpressionEditPart extends ModelTreeEditPart {
	public ExpressionEditPart(Object model) {
		super(model);
	}
	
	@Override
	public void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new VariableDeletePolicy());
	}

	@Override
	public void performRequest(Request request) {
		if(request.getType().equals(RequestConstants.REQ_OPEN)) {
			// The model must be an iV; any other model type throws ClassCastException when opened.
			iV model = (iV) getModel(); 
			String expression = null;
			JRExpression breakExpression = model.getExpression();
			if(breakExpression != null)
				expression = breakExpression.getText();
			CrosstabElement crosstab = model.findCrosstab();
			// Outside a crosstab the dialog gets null here and offers no crosstab context.
			JRCrosstab crosstabDesign = (crosstab != null ? (JRCrosstab) crosstab.getDesignElement() : null);
			ExpressionEditorDialog dialog = new ExpressionEditorDialog(
                    Display.getCurrent().getActiveShell(),
                    DesignerPlugin.getDesignEditor().getReportModel(),
                    model.findDataset().getDesign(),
                    crosstabDesign,
                    PropertyValueConverter.emptyIfNull(expression));
			if(dialog.open() == Window.OK) {
                String newExpression = dialog.getExpressionText();
				PropertyCommand cmd = new PropertyCommand();
                cmd.setLabel("Edit Parameter Expression");
                cmd.setPropertyId("expression");
                // nullIfEmpty reverses the emptyIfNull used when opening, so clearing the dialog
                // text removes the expression rather than storing an empty string.
                cmd.setValue((Object) PropertyValueConverter.nullIfEmpty(newExpression));
                cmd.setPropertySource(model);
                getViewer().getEditDomain().getCommandStack().execute(cmd);
			}
		}
	}
}
