/*
 * Cell editor validator for names that rejects null or empty values, invalid characters, and names
 * already used in the SubreportParametersNode that is the parent of the active editor's first
 * selected BreakEditPart. It returns null when the name is valid.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class NameCellValidator6 implements ICellEditorValidator {
	
	public String isValid(Object value) {
		if (value == null || "".equals(value)) { //$NON-NLS-1$
			return "Name should not be empty";
		}
		BreakEditPart breakPart = (BreakEditPart)DesignerPlugin.getActiveEditor().getSelectedParts()[0];
		SubreportParametersNode node = (SubreportParametersNode)breakPart.getParentNode();
		String name = (String)value;
		if (!NameUtils.isValidName(name)) {
			return "The name contains invalid characters";
		}
		if (!node.isNameAvailable(breakPart, name)) {
			return "The name is already in use";
		}
		return null;
	}
	
}
