package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * A simple range-based validator.
 * 
 */
final class RangeValidator implements ICellEditorValidator {
	private Integer minValue;
	private Integer maxValue;

	/**
	 * Create a new RangeValidator.
	 * 
	 * @param minValue The minimum value, or <b>null</b> if there is no limit.
	 * @param maxValue The maximum value, or <b>null</b> if there is no limit.
	 */
	public RangeValidator(Integer minValue, Integer maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public final String isValid(Object value) {
		String text = (String) value;
		// Blank input is accepted; only non-blank text is parsed.
		if(text == null || text.trim().equals("")) {
			return null;
		} else {
			text = text.trim();
		}

		try {
			ReportDesign design = DesignerPlugin.findActiveReport();
			if(design == null) {
				// Without an active report there are no units to parse with, so the value passes.
				return null;
			}

			// Bounds are checked after conversion through the report's units and are inclusive at
			// both ends.
			int actualValue = design.getUnits().parse(text);

			if(minValue != null && actualValue < minValue.intValue()) {
				return "The minimum accepted value is " + minValue;
			} else if(maxValue != null && actualValue > maxValue.intValue()) {
				return "The maximum accepted value is " + maxValue;
			} else {
				return null;
			}
		} catch(FormatException e) {
			return "Invalid format";
		}
	}
}
