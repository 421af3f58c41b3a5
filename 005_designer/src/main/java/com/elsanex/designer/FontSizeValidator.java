/*
 * Checks that a cell editor value parses as an integer within optional minimum and maximum bounds.
 * Empty or whitespace-only input passes only when allowEmpty is true and is otherwise reported as
 * required.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class FontSizeValidator implements ICellEditorValidator {
	private boolean allowEmpty;
	private Integer minimum, maximum;
	
	public FontSizeValidator() {
	}

	public FontSizeValidator(boolean allowEmpty) {
			this.allowEmpty = allowEmpty;
	}
	
	public void setMinimum(Integer minimum) {
		this.minimum = minimum;
	}

	public void setMaximum(Integer maximum) {
		this.maximum = maximum;
	}

	public String isValid(Object value) {
		if((String)value != null && (((String)value) == null || !((String)value).trim().equals(""))) {
			try {
				// With minimum 6, the value 4 returns "The minimum accepted value is 6". Text with
				// spaces around the digits fails parseInt and is reported as not an integer.
				int size = Integer.parseInt((String)value);
				if(minimum != null && size < minimum.intValue())
					return "The minimum accepted value is " + minimum; 
				if(maximum != null && size > maximum.intValue())
					return "The maximum accepted value is " + maximum; 
				return null;
			} catch(NumberFormatException e) {
				return (String)value + " is not an integer";
			} 
		} else return allowEmpty ? null : "The property is required"; 
	}
}
