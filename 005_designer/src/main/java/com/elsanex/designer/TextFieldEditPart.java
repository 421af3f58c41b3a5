/*
 * Edit part for a text field element. It draws a TextElementFigure2 and keeps a corner mark on the
 * feedback layer while active. On an open request it lets the user edit the field's expression in
 * a dialog and applies the result as a command.
 */
package com.elsanex.designer;

import net.sf.jasperreports.crosstabs.JRCrosstab;
import net.sf.jasperreports.engine.JRExpression;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.Request;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.views.properties.IPropertySource;

public class TextFieldEditPart extends AbstractLayerEditPart {

	private CornerMarkFigure feedbackHandle;

	public IFigure createFigure() {
		TextElementFigure2 figure = new TextElementFigure2();
		// The mark is created along with the figure, so activate relies on createFigure having run
		// first.
		feedbackHandle = new CornerMarkFigure(figure);
		return figure;
	}

	public void createEditPolicies() {
		super.createEditPolicies();
	}
	
	public void activate() {
		super.activate();
		getLayer("Feedback Layer").add(feedbackHandle);
	}
	
	public void deactivate() {
		// The mark is removed before the superclass deactivates, which reverses the order used in
		// activate.
		getLayer("Feedback Layer").remove(feedbackHandle);
		super.deactivate();
	}

	public void performRequest(Request request) {
		if (request.getType().equals("open")) {
			TextFieldElement model = (TextFieldElement) getModel();
			String expressionText = null;
			JRExpression expression = model.getExpression6();
			if (expression != null) {
				expressionText = expression.getText();
			}
			CrosstabElement crosstab2 = model.getParentCrosstab();
			// Outside a crosstab the dialog gets null.
			JRCrosstab crosstab = crosstab2 != null ? (JRCrosstab) crosstab2.getDesignObject() : null;
			ExpressionEditorDialog dialog = new ExpressionEditorDialog(
					Display.getCurrent().getActiveShell(), 
					DesignerPlugin.getDesignEditor().getJasperDesign(),
					model.getOwnerElement().getDataset(),
					crosstab,
					PropertyValueConverter.emptyIfNull(expressionText));
			if (dialog.open() == Window.OK) {
				String value = dialog.getExpressionText();
				PropertyCommand command = new PropertyCommand();
				command.setLabel("Edit Text Field Expression");
				command.setPropertyId("text");
				// An empty expression is stored as null, while a missing one is shown as empty
				// text. Running the command on the edit domain's command stack makes the edit
				// undoable.
				command.setValue(PropertyValueConverter.nullIfEmpty(value));
				command.setPropertySource((IPropertySource) model.getPropertyValue("expression"));
				getViewer().getEditDomain().getCommandStack().execute(command);
			}
		}
	}
	
}
