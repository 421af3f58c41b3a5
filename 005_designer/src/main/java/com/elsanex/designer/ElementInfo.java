package com.elsanex.designer;

/**
 * Describes one element of a range-based display: its label, formats and value range.
 */
public interface ElementInfo {

	/**
	 * Returns the text shown for this element.
	 */
	public String getLabel();
	
	/**
	 * Returns the pattern associated with this element.
	 */
	public String getPattern();
	
	/**
	 * Returns the format used for the given direction.
	 */
	public String getFormat(int direction);
	
	/**
	 * Parses the given string to an int that this element can use.
	 * 
	 * @throws InvalidValueException If the given string cannot be parsed.
	 */
	public int parseValue(String value) throws InvalidValueException;
	
	/**
	 * Returns the minimum value of the range.
	 */
	public double getMinValue();
	
	/**
	 * Returns the maximum value of the range.
	 */
	public double getMaxValue();
	
	/**
	 * Returns the index of this element.
	 */
	public int getIndex();

}
