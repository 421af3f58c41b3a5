/*
 * Cell editor validator for variable names. It returns an error message, or null when the name is
 * accepted, checking characters with ElementNames and, when enabled, uniqueness in the selected
 * variable's container.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * VariableNameValidator
 * 
 */
public class VariableNameValidator  implements ICellEditorValidator
{
	private boolean allowEmpty;
	private boolean checkUnique;

	/**
	 * Constructs a new VariableNameValidator.
	 */
	public VariableNameValidator(){ this(true, true); }
	
	public VariableNameValidator(boolean allowEmpty, boolean checkUnique){
		this.allowEmpty = allowEmpty;
		this.checkUnique = checkUnique;
	}

	public String isValid(Object input){
		if (input == null || "".equals(input)){
			return allowEmpty ? "Name should not be empty" : null;
		}
		
		String name = (String)input;
		if (!ElementNames.isValidName(name)){ return "The name contains invalid characters"; }
		if (checkUnique){
			// Uniqueness is judged against the first element selected in the active designer,
			// which must be a VariableElement or the cast fails.
			VariableElement element = (VariableElement)DesignerPlugin.getActiveDesigner().getSelectedElements()[0];
			return element.getContainer().isNameAvailable(element, name) ? null : "The name is already in use";
		}
		else{ return null; }
	}

}
