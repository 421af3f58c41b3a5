package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Provides cell validation for the name component.
 */
public class NameCellValidator8 implements ICellEditorValidator {

	public NameCellValidator8() {
	}

	/** 
	 * Rejects empty names, names with invalid characters and names already in use.
	 */
	public String isValid(Object value) {
		// Checked before the selection is read, so an empty name is rejected without one.
		if (value == null || "".equals(value))
			return "Name should not be empty";
		// Assumes the first selected item is a crosstab parameter under a CrosstabParametersNode;
		// otherwise these casts throw.
		CrosstabParameterElement parameter = (CrosstabParameterElement)DesignerPlugin.getDesignEditor().getSelectedItems()[0];
		CrosstabParametersNode crosstabParameters = (CrosstabParametersNode)parameter.getParent(); 
		String name = (String)value;
		if (!NameUtils.isValidName(name))
			return "The name contains invalid characters";
		if (!crosstabParameters.isNameUnique(parameter, name))
			return "The name is already in use";
		return null;
	}

}
