/*
 * Selection action that replaces each selected static text element with a text field showing the
 * same text. It is enabled only when every selected object is an edit part whose model is a static
 * text element. run builds one replace command per part and wraps them in a compound command
 * labelled with the action's text. It executes that command on the command stack, so the
 * conversion undoes as one step.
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
 * Supports the "Convert Static Text" operation.
 */
public class ConvertStaticTextAction extends SelectionAction {
	public static final String ACTION_ID = "com.elsanex.designer.convertStaticText"; 

	public ConvertStaticTextAction(IWorkbenchPart part) {
		super(part);
		configure();
	}

	public void configure() {
		setId(ACTION_ID);
		setActionDefinitionId(ACTION_ID);
		setToolTipText("Convert To Text Field");
		setText("Convert To Text Field");
	}
	
	public boolean calculateEnabled() {
		List selected = getSelectedObjects();
		if ((selected == null) || selected.isEmpty()) {
			return false;
		}
		
		boolean allStaticText = true;
		
		for (int i = 0; i < selected.size(); i++) {
			Object o = selected.get(i);
			if (!(o instanceof EditPart)) {
				allStaticText = false;
				break;
			} else {
				EditPart part = (EditPart) o;
				Object model = part.getModel();
				if (!(model instanceof StaticTextElement)) {
					allStaticText = false;
					break;
				}
			}
		}
		
		return allStaticText;
	}
	
	public void run() {
		List selected = getSelectedObjects();
		CompoundCommand command = new CompoundCommand();
		command.setLabel(getText());
		
		for (int i = 0; i < selected.size(); i++) {
			EditPart part = (EditPart) selected.get(i);
			StaticTextElement element = (StaticTextElement) part.getModel();
			TextFieldElement textField = buildTextField(element);
			command.add(new ReplaceElementCommand(element, textField));
		}
		
		getCommandStack().execute(command);
	}

	private TextFieldElement buildTextField(StaticTextElement element) {
		TextFieldElement field = new TextFieldElement();
		
		// Carries the static text's properties over to the new field's design element before its
		// expression is set.
		DesignCopier.copyStaticTextProperties(
			(JRStaticText) element.getJrElement(),
			(JRDesignTextField) field.getJrElement());
		
		JRDesignExpression expr = new JRDesignExpression();
		// The text is escaped and wrapped in double quotes to form a string-literal expression;
		// for example, the text Total gives the expression "Total".
		expr.setText('"'+TextUtils2.escape(element.getText())+'"');
		// Looks up java.lang.String only on first use, caching it in the static field, so the
		// expression is typed as String.
		expr.setValueClass(_class$java$lang$String != null ? _class$java$lang$String : (_class$java$lang$String = _classForName("java.lang.String")));
		field.setExpression(expr);
		return field;
	}

	public static Class _class$java$lang$String;
	
	/**
	 * Converts a missing class into NoClassDefFoundError, an unchecked error, so callers need no
	 * checked-exception handling.
	 */
	public static Class _classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exc) {
			throw new NoClassDefFoundError(exc.getMessage());
		}
	}
}
