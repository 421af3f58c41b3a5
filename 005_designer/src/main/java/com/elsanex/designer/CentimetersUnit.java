/*
 * Converts between the designer's integer values and centimeter text, showing one decimal digit
 * and parsing text back through UnitConverter.
 */
package com.elsanex.designer;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Basic definition of centimeter unit.<br>
 * 
 *
 */
public class CentimetersUnit implements ElementInfo {
	
	private DecimalFormat format = new DecimalFormat();
	
	public CentimetersUnit() {
		// Minimum and maximum fraction digits are both one, so a value converted to 2.54 shows as
		// 2.5 and a whole 3 shows as 3.0.
		format.setMaximumFractionDigits(1);
		format.setMinimumFractionDigits(1);
		format.setMinimumIntegerDigits(1);
	}

	public String getLabel() {
		return "Centimeters";
	}

	public String getPattern() {
		return "cm";
	}

	public String getFormat(int value) {
		return format.format(UnitConverter.toCentimeters(value));
	}

	/**
	 * Null or blank text yields 0 rather than an error. Text that does not begin with a number
	 * raises InvalidValueException.
	 */
	public int parseValue(String value) throws InvalidValueException {
		if (value == null) {
			return 0;
		}
		value = value.trim();
		if (value.equals("")) {
			return 0;
		}
		try {
			return UnitConverter.fromCentimeters(format.parse(value).floatValue());
		} catch (ParseException e) {
			throw new InvalidValueException(e);
		}
	}

	public double getMinValue() {
		return 28.34645652770996;
	}

	public double getMaxValue() {
		return 28.34645652770996;
	}

	public int getIndex() {
		return 10;
	}
	
}
