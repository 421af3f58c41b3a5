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
	
	/**
	 * Used both as the action id and as the command definition id.
	 */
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
	 * Enabled only when the selection is non-empty and every item is an EditPart whose model is a
	 * StaticTextElement. run relies on this for its casts.
	 */
	protected final boolean calculateEnabled() {
		List l;
		if ((l = getSelectedObjects()) != null && !l.isEmpty()) {
			boolean b = true;
			for (int i = 0; i < l.size(); i++) {
				Object o;
				if (!((o = l.get(i)) instanceof EditPart)) {
					b = false;
					break;
				}

				Object o2;
				if (!((o2 = ((EditPart) o).getModel()) instanceof StaticTextElement)) {
					b = false;
					break;
				}
			}

			return b;
		}

		return false;
	}

	public final void run() {
		List l = getSelectedObjects();
		CompoundCommand c;
		(c = new CompoundCommand()).setLabel(this.getText());

		for (int i = 0; i < l.size(); i++) {
			StaticTextElement s;
			MoveElementCommand m = new MoveElementCommand(s = (StaticTextElement) ((EditPart) l.get(i)).getModel(), createTextFieldCommand(s));
			c.add(m);
		}
		
		getCommandStack().execute(c);
	}

	private static ExpressionHolder2 createTextFieldCommand(StaticTextElement s) {
		ExpressionHolder2 t;
		// Copies the static text's shared text-element properties onto the new text field.
		JRDesignCopier.copyTextElementProperties((JRStaticText) s.getJasperObject(), (JRDesignTextField) (t = new ExpressionHolder2()).getJasperObject());
		JRDesignExpression j;
		(j = new JRDesignExpression()).setText("\"" + GuideCodec.escapeQuotes(s.getPositionType2()) + "\"");
		j.setValueClass(String.class);
		t.setPrintWhenExpression3(j);
		return t;
	}
}
