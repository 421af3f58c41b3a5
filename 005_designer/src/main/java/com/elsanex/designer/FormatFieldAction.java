/*
 * Lets the user choose one format pattern and apply it to every selected text field in a single
 * undoable step. Enablement requires every selected object to be an edit part over a
 * TextFieldElement. run seeds the format dialog from the first selection and, on OK, builds one
 * PropertyCommand per field that sets its pattern property, all wrapped in one CompoundCommand.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchPart;

public class FormatFieldAction extends SelectionAction
{
	public static final String FORMAT_FIELD_ID = "com.elsanex.designer.formatField";

	public FormatFieldAction(IWorkbenchPart part)
	{
		super(part);
		setId(FORMAT_FIELD_ID);
		setActionDefinitionId(FORMAT_FIELD_ID);
		setToolTipText("Format Field");
		setText("Format Field...");
		// Computes the initial enabled state from the current selection.
		refresh();
	}
	
	public boolean calculateEnabled()
	{
		List selected = getSelectedObjects();
		if(selected == null || selected.isEmpty())
		{
			return false;
		}
		else
		{
			for(int i=0; i<selected.size(); i++)
			{
				Object obj = selected.get(i);
				if(!(obj instanceof EditPart)) return false;
				Object model = ((EditPart)obj).getModel();
				// A mixed selection disables the action, which lets run cast every entry without
				// checks.
				if(!(model instanceof TextFieldElement)) return false;
			}
			return true;
		}
	}

	public void run()
	{
		List selection = getSelectedObjects();
		EditPart part = (EditPart) selection.get(0);
		TextFieldElement textField = (TextFieldElement) part.getModel();
		// Only the first field's pattern seeds the dialog, even when several fields are selected.
		String initPattern = textField.getPattern2();
		FormatDialog dlg = new FormatDialog(DesignerPlugin.getActiveShell2(), initPattern);
		if(dlg.open() == Window.OK)
		{
			String pattern = dlg.getPattern();
			CompoundCommand cmd = new CompoundCommand();
			// The label appears in the undo menu and is plural when several fields change
			// together.
			cmd.setLabel(selection.size() == 1 ? "Format Field" : "Format Fields");
			for(int i=0; i<selection.size(); i++)
			{
				part = (EditPart) selection.get(i);
				textField = (TextFieldElement) part.getModel();
				PropertyCommand propCmd = new PropertyCommand();
				propCmd.setPropertySource(textField);
				propCmd.setPropertyId("pattern");
				propCmd.setValue(pattern);
				cmd.add(propCmd);
			}
			// On cancel nothing is executed, so the command stack is left unchanged.
			execute(cmd);
		}
	}
}
