/*
 * Checks cell editor text as a name. Blank input passes or fails depending on whether a value is
 * required, and any other text goes to NameUtils for a strict or loose check.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class ClassNameValidator implements ICellEditorValidator {

	private final boolean required;
	
	private final boolean strictChars;
	
	public ClassNameValidator(boolean required) {
		this(required, false);
	}
	
	public ClassNameValidator(boolean required, boolean strictChars) {
		this.required = required;
		this.strictChars = strictChars;
	}

	public String isValid(Object value) {
		String text = (String) value;
		// Whitespace-only text counts as empty, so "  " gets the same result as null.
		if (text == null || text != null && text.trim().equals("")) {
			return required ? "A non-empty value is required" : null;
		}
		boolean validName = strictChars ? NameUtils.isValidStrictName(text) : NameUtils.isValidName(text); 
		return validName ? null : "Value contains invalid characters";
	}
	
}
