package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * A ICellEditorValidator for float fields
 * 
 *
 */
public final class FloatCellValidator implements ICellEditorValidator
{
	/** whether an empty value is accepted */
	private boolean optional;

	/** minimum value of this field */
	private Float minimum;

	/** maximum value of this field */
	private Float maximum;

	/**
	 * Create a validator that rejects empty values
	 */
	public FloatCellValidator()
	{
	}

	/**
	 * Create a validator
	 *
	 * @param _optional whether an empty value is accepted
	 */
	public FloatCellValidator(boolean _optional)
	{
		optional = _optional;
	}

	/**
	 * set the minimum value of this property
	 *
	 * @param _minimum minimum value of this property, 
	 * or null if there is no minimum
	 */
	public final void setMinimum(Float _minimum)
	{
		minimum = _minimum;
	}

	/**
	 * set the maximum value of this property
	 *
	 * @param _maximum maximum value of this property, 
	 * or null if there is no maximum
	 */
	public final void setMaximum(Float _maximum)
	{
		maximum = _maximum;
	}

	/**
	 * (Implements {@link ICellEditorValidator#isValid(Object)}.)
	 * 
	 * checks the value passed to the cell editor
	 */
	public final String isValid(Object value)
	{
		String msg = null;
		// The value must be a String or null, since anything else makes this cast throw
		// ClassCastException. A null or whitespace-only value counts as empty.
		if ((msg = (String) value) == null || msg.trim().equals(""))
		{
			// Empty input is accepted only when the validator was built as optional. The
			// no-argument constructor leaves optional false.
			if (optional)
				return null;
			return "The property is required";
		}
		try
		{
			float intvalue = Float.parseFloat((String) value);
			// Both bounds are inclusive, and a null bound is not checked. With a minimum of 0, "0"
			// passes and "-0.5" fails.
			if (minimum != null && intvalue < minimum.floatValue())
				return "The minimum accepted value is "
					+ NumberFormats.decimalFormat.format(minimum);
			else if (maximum != null && intvalue > maximum.floatValue())
				return "The maximum accepted value is "
					+ NumberFormats.decimalFormat.format(maximum);
			else
				return null;
		} catch (NumberFormatException ex)
		{
			return (String) value + " is not a float";
		}
	}
}
