/*
 * Validates a field name typed into a cell editor, rejecting empty or badly formed names and names
 * the dataset already uses.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class FieldNameValidator implements ICellEditorValidator {
	
	public FieldNameValidator() {
	}

	public String isValid(Object value) {
		if(value == null || "".equals(value)) {
			return "Name should not be empty";
		} else {
			// Assumes the first selected model is the FieldNode being renamed; checkQuery on its
			// dataset decides whether the name is free.
			FieldNode field = (FieldNode) 
				DesignerPlugin.getDesignEditor().getSelectedModels()[0];
			AbstractElement dataset = field.findDataset();
			String name = (String)value;  
			if(!ElementNames.isValidName(name)) 
				return "The name contains invalid characters";
			else return dataset.checkQuery(field, name) ? null : "The name is already in use"; 
 		}
	}
}
