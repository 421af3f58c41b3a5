/*
 * Applies one format pattern to every selected field. The action is enabled only when each
 * selected object is an EditPart whose model is an ExpressionHolder2. run then seeds a
 * FormatPatternDialog with the first field's pattern and, on OK, sets the chosen pattern on all
 * selected fields as one undoable compound command.
 */
package com.elsanex.designer;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Format a Field.
 * 
 */
public final class FormatFieldAction extends SelectionAction {
	private static String formatFieldId = "com.elsanex.designer.formatField";

	/**
	 * Generate the Action.
	 * 
	 * @param part The WorkbenchPart To which this Action belongs.
	 */
	public FormatFieldAction(IWorkbenchPart part) {
		super(part);
		configure();
	}

	private void configure() {
		setId(formatFieldId);
		setActionDefinitionId(formatFieldId);
		setToolTipText("Format Field");
		setText("Format Field...");
		refresh();
	}

	protected final boolean calculateEnabled() {
		List selectedObjects = getSelectedObjects();
		// An empty selection disables the action, so run can rely on at least one part.
		if(selectedObjects == null || selectedObjects.isEmpty()) {
			return false;
		}

		for(int i = 0; i < selectedObjects.size(); i++) {
			Object part = selectedObjects.get(i);
			if(!(part instanceof EditPart)) {
				return false;
			}

			Object model = ((EditPart) part).getModel();
			if(!(model instanceof ExpressionHolder2)) {
				return false;
			}
		}

		return true;
	}

	public final void run() {
		List parts = getSelectedObjects();

		// Only the first selected field's pattern seeds the dialog; when several fields are
		// selected, their differing patterns are not shown.
		String initialPattern = ((ExpressionHolder2) ((EditPart) parts.get(0)).getModel()).getPattern();
		FormatPatternDialog fpd = new FormatPatternDialog(DesignerPlugin.getActiveShell(), initialPattern);
		if(fpd.open() == IDialogConstants.OK_ID) {
			String format = fpd.getPattern();

			// Grouping one PropertyChangeCommand per field makes the whole change undo in one
			// step. The label reads "Format Fields" when more than one field is changed.
			CompoundCommand command = new CompoundCommand();
			command.setLabel(parts.size() == 1 ? "Format Field" : "Format Fields");

			for(int i = 0; i < parts.size(); i++) {
				EditPart part = (EditPart) parts.get(i);
				ExpressionHolder2 field = (ExpressionHolder2) part.getModel();
				PropertyChangeCommand fieldCommand = new PropertyChangeCommand();
				fieldCommand.setPropertySource(field);
				fieldCommand.setPropertyName("pattern");
				fieldCommand.setNewValue(format);
				command.add(fieldCommand);
			}

			// execute from the GEF action base runs the command on the editor's command stack.
			execute(command);
		}
	}
}
