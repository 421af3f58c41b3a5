/*
 * Converts selected static texts into text fields as one undoable step. The action is enabled only
 * when every selected object is an EditPart whose model is a StaticTextElement. On run, each
 * selected static text is paired with a newly built ExpressionHolder2 in a MoveElementCommand. All
 * of these are gathered into one CompoundCommand that is executed on the editor's command stack.
 * The new text field takes the static text's text-element properties and a String expression
 * holding the static text's content as a quoted literal.
 */
package com.elsanex.designer;

import java.util.List;

import net.sf.jasperreports.engine.JRStaticText;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A <code>SelectionAction</code> that converts the selected static texts to
 * text fields.
 */
public final class DataSourceSelectionListener extends SelectionAction {
	
	private static String ACTION_ID = "com.elsanex.designer.convertStaticText";
	
	public DataSourceSelectionListener(IWorkbenchPart part) {
		super(part);
		configure();
	}
	
	private void configure() {
		setId(ACTION_ID);
		setActionDefinitionId(ACTION_ID);
		setToolTipText("Convert To Text Field");
		setText("Convert To Text Field");
	}

	/**
	 * A null or empty selection gives false. The first object that is not an EditPart, or whose
	 * model is not a StaticTextElement, stops the loop with false. For example, two static texts
	 * plus one image part disables the action.
	 */
	protected final boolean calculateEnabled() {
		List selection;
		if ((selection = getSelectedObjects()) != null && !selection.isEmpty()) {
			boolean enabled = true;
			for (int i = 0; i < selection.size(); i++) {
				Object selected;
				if (!((selected = selection.get(i)) instanceof EditPart)) {
					enabled = false;
					break;
				}

				if (!(((EditPart) selected).getModel() instanceof StaticTextElement)) {
					enabled = false;
					break;
				}
			}

			return enabled;
		}

		return false;
	}

	/**
	 * Relies on calculateEnabled having passed, because each selected object is cast to EditPart
	 * and its model to StaticTextElement without checks.
	 */
	public final void run() {
		List selection = getSelectedObjects();
		CompoundCommand command;
		(command = new CompoundCommand()).setLabel(this.getText());

		for (int i = 0; i < selection.size(); i++) {
			StaticTextElement staticText;
			MoveElementCommand moveCommand = new MoveElementCommand(staticText = (StaticTextElement) ((EditPart) selection.get(i)).getModel(), createTextField(staticText));
			command.add(moveCommand);
		}
		
		// One compound command makes the whole conversion a single entry that undo reverts
		// together.
		getCommandStack().execute(command);
	}

	private static ExpressionHolder2 createTextField(StaticTextElement staticText) {
		ExpressionHolder2 textField;
		// Copies layout and text-element properties from the static text's Jasper object onto the
		// new text field's JRDesignTextField before the expression is set.
		JRDesignCopier.copyTextElementProperties((JRStaticText) staticText.getJasperObject(), (JRDesignTextField) (textField = new ExpressionHolder2()).getJasperObject());
		JRDesignExpression expression;
		(expression = new JRDesignExpression()).setText("\"" + GuideCodec.escapeQuotes(staticText.getText()) + "\"");
		expression.setValueClass(String.class);
		textField.setExpression(expression);
		return textField;
	}
}
