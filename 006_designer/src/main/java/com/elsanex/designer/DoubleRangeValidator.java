/*
 * Checks cell editor text as a double within optional bounds, returning null when the text is
 * accepted and an error message otherwise.
 */
package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

public final class DoubleRangeValidator implements ICellEditorValidator {
	private boolean required;
	private Double  minimum;
	private Double  maximum;
	
	public DoubleRangeValidator() {
		this(false);
	}
	
	public DoubleRangeValidator(boolean required) {
		this.required = required;
	}
	
	/**
	 * A null minimum or maximum leaves that side unbounded. Both bounds are inclusive, so 5.0
	 * passes a minimum of 5.0 while 4.9 fails it.
	 */
	public final void setMinimum(Double minimum) {
		this.minimum = minimum;
	}
	
	public final void setMaximum(Double maximum) {
		this.maximum = maximum;
	}
	
	public final String isValid(Object value) {
		// The value must be a String or null; any other type makes this cast throw.
		if ((value == null) || ((String) value).trim().equals("")) {
			return required ? null : "The property is required";
		}
		try {
			// Parsing uses Double.parseDouble, so exponent forms are accepted too: "1e3" is read
			// as 1000.0.
			double doubleValue = Double.parseDouble((String) value);
			if ((minimum != null) && (doubleValue < minimum.doubleValue())) {
				return "The minimum accepted value is " + NumberFormats.DOUBLE_FORMAT.format(minimum);
			}
			if ((maximum != null) && (doubleValue > maximum.doubleValue())) {
				return "The maximum accepted value is " + NumberFormats.DOUBLE_FORMAT.format(maximum);
			}
		}
		catch (NumberFormatException nfe) {
			return value + " is not a double";
		}
		return null;
	}
}
