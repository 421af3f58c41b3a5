/*
 * Validates a parameter name typed in a cell editor, returning null when the name is valid and the
 * error text otherwise. Empty names fail first, then names NameValidator2 rejects, then names that
 * the selected parameter's default dataset refuses through applyQueryPartValue.
 */
package com.elsanex.designer;

import com.elsanex.designer.editors.ReportEditor;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * <p>A {@link org.eclipse.jface.viewers.ICellEditorValidator} that validates
 * JasperReports parameter names.</p>
 */
public final class ReportNameValidator implements ICellEditorValidator {
	public final String isValid(Object value) {
		String name;
		
		if (value == null || "".equals(value)) {
			return "Name should not be empty";
		}
		
		ReportEditor editor = DesignerPlugin.getDesignerEditor();
		// Assumes the first selected editor element is the ParameterNode being renamed.
		ParameterNode param = (ParameterNode) editor.getSelectedElements()[0];
		BaseDesigner designer = param.getDefaultDataset();
		name = (String) value;
		if (!NameValidator2.isValidName(name)) {
			return "The name contains invalid characters";
		} else {
			if (designer.applyQueryPartValue(param, name)) {
				return null;
			} else {
				return "The name is already in use";
			}
		}
	}
}
