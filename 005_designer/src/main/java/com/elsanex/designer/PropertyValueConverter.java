package com.elsanex.designer;

import java.awt.Color;
import java.text.ParseException;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRQuery;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignQuery;

import org.eclipse.swt.graphics.RGB;

/**
 * Provides a series of utility methods used to format and parse property values
 * to and from the GEF user interface.
 */
public class PropertyValueConverter {

    /**
     * Converts a Null String to an empty String.
     * @param s the String to examine
     * @return s, or the empty String if s is null
     */
    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
	
	/**
	 * Converts an empty String into a null String.
	 * @param s the String to examine
	 * @return s, or null if s is null or empty
	 */
	public static String nullIfEmpty(String s) {
		// Whitespace-only text is kept; only null and "" become null.
		return s == null || s.equals("") ? null : s;
	}
	
	/**
	 * Converts an Integer zero to a false boolean, otherwise returns true.
	 * @param i The Integer to examine
	 * @return a boolean indicating if the Integer is non-zero
	 */
	public static boolean integerToBoolean(Integer i) {
		// A null Integer throws NullPointerException.
		return i.intValue() != 0;
	}
	
	/**
	 * Converts a boolean to a zero in the case of false, and 1 in the
	 * case of true.
	 * @param b The boolean to examine
	 * @return an Integer indicating the truthiness of the boolean
	 */
	public static Integer booleanToInteger(boolean b) {
		return new Integer(b ? 1 : 0);
	}
	
    /**
     * Converts a Boolean to zero in the case of null or false, and 1 in the
     * case of true.
     * @param b The boolean to examine
     * @return an Integer indicating the truthiness of the boolean
     */
    public static Integer booleanObjectToInteger(Boolean b) {
        // Null maps to 0 just like false, so the result cannot tell them apart.
        return new Integer(b == null ? 0 : (b.booleanValue() ? 1 : 0));
    }
	
	/**
	 * Converts a zero Integer to null, one to false, and anything else to
	 * true.
	 * @param i the Integer to examine
	 * @return
	 */
	public static Boolean integerToBooleanObject(Integer i) {
		// Inverse of booleanObjectToYesNoInteger: 0 gives null, 1 false, 2 true; any other
		// non-zero value also gives true, and null throws.
		return i.intValue() == 0 ? null :
			i.intValue() == 1 ? Boolean.FALSE :
			Boolean.TRUE;
	}
	
	/**
	 * Converts a null Boolean to zero, a false to 1, and a true to 2.
	 * @param b
	 * @return
	 */
	public static Integer booleanObjectToYesNoInteger(Boolean b) {
		// Three-state encoding: null 0, false 1, true 2, so an unset value stays distinct from
		// false.
		return new Integer(b == null ? 0 : (b.booleanValue() ? 2 : 1));
	}

	/**
	 * Converts a boolean value to 1 for false and 2 for true.
	 * @param b
	 * @return 1 for false and 2 for true
	 */
	public static Integer booleanToYesNoInteger(boolean b) {
		return new Integer(b ? 2 : 1);
	}

	/**
	 * Converts a java.awt.Color to a SWT RGB object.
	 * @param color The Color to convert
	 * @return an equivalent RGB object
	 */
	public static RGB colorToRGB(Color color) {
		// Alpha is not carried; only the red, green and blue components are copied.
		return new RGB(color.getRed(), color.getGreen(), color.getBlue());
	}
	
	/**
	 * Converts a RGB object to a java.awt.Color.
	 * @param rgb The RGB object to convert
	 * @return an equivalent Color
	 */
	public static Color rgbToColor(RGB rgb) {
		// The resulting Color is fully opaque.
		return new Color(rgb.red, rgb.green, rgb.blue);
	}
	
	/**
	 * Converts an int to a String for the GEF user interface.
	 * @param i the int to convert
	 * @return a String value
	 */
	public static String intToString(int i) {
		return Integer.toString(i);
	}
	
	/**
	 * Converts a String from the GEF user interface to an int.
	 * @param s the String to parse
	 * @return the resulting int value
	 */
	public static int stringToInt(String s) {
		// Throws NumberFormatException for empty, padded or non-numeric text.
		return Integer.parseInt(s);
	}

	/**
     * Converts an Integer into a String for editing in the GEF user interface.
     * @param i the Integer to convert
     * @return a String value, the empty String for null Integers
     */
    public static String integerToString(Integer i) {
        return i == null ? "" : i.toString();
    }
    
    /**
     * Converts a String from the GEF user interface to an Integer.
     * @param s the String to parse
     * @return the resulting Integer value, or null for empty Strings
     */
    public static Integer stringToInteger(String s) {
        // Blank text gives null, but a number with surrounding spaces, such as " 5", throws
        // NumberFormatException because it is parsed untrimmed.
        return s == null || s.trim().equals("") ? null
            : new Integer(s);
    }

    /**
     * Formats a float value as a locale specific String for edits using
     * the GEF user interface.
     * @param value The float to format
     * @return the locale specific String
     */
    public static String floatToString(float value) {
        return NumberLabelProvider.FORMAT.format(value);
    }

    /**
     * Parses a locale specific String, as used in the GEF user interface,
     * into a float.  Returns zero for unparsable values.
     * @param s The String to parse
     * @return a float value
     */
    public static float stringToPrimitiveFloat(String s) {
        try {
            return NumberLabelProvider.FORMAT.parse(s).floatValue();
        } catch (ParseException pe) {
            // Unparsable text falls back to 0, the same value as a real zero.
            return 0f;
        }
    }

    /**
     * Formats a Float value as a locale specific String for edits using
     * the GEF user interface.
     * @param value The Float to format
     * @return the locale specific String
     */
    public static String floatObjectToString(Float value) {
        return value == null ? "" :
            NumberLabelProvider.FORMAT.format(value.floatValue());
    }

    /**
     * Parses a locale specific String, as used in the GEF user interface,
     * into a Float.  Returns null for empty String values, and unparsable
     * values.
     * @param s The String to parse
     * @return a Float value, or null
     */
    public static Float stringToFloatObject(String s) {
        try {
            // Blank and unparsable text both give null, so the caller cannot tell them apart.
            return s == null || s.trim().equals("") ? null
                : new Float(NumberLabelProvider.FORMAT
                .parse(s).floatValue());
        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * Converts a double into a String for editing in the GEF user interface.
     * @param value the double to convert
     * @return a String value
     */
    public static String doubleToString(double value) {
        return Double.toString(value);
    }

    /**
     * Converts a String from the GEF user interface to a double.
     * @param s the String to parse
     * @return the resulting double value
     */
    public static double stringToDouble(String s) {
        // Throws NumberFormatException for bad text and NullPointerException for null.
        return Double.parseDouble(s);
    }

    /**
     * Formats a Double as a locale specific String for edits using
     * the GEF user interface.
     * @param value The Double to format
     * @return the locale specific String
     */
    public static String doubleObjectToString(Double value) {
        return value == null ? "" :
            NumberLabelProvider.FORMAT.format(value.doubleValue());
    }

    /**
     * Parses a locale specific String, as used in the GEF user interface,
     * into a Double.  Returns null for empty String values.
     * @param s The String to parse
     * @return a Double value, or null
     */
    public static Double stringToDoubleObject(String s) {
        // Unlike stringToInteger, surrounding spaces are accepted here because the text is
        // trimmed before parsing; other bad text throws NumberFormatException.
        try {
            return s == null || s.trim().equals("") ? null
                : new Double(NumberLabelProvider.FORMAT
                .parse(s.trim()).doubleValue());
        } catch (ParseException pe) {
            throw new NumberFormatException(pe.getMessage());
        }
    }

    /**
     * Converts a JRExpression to a String for editing in the GEF user interface.
     * @param expression The JRExpression to convert
     * @return The text value of the JRExpression, or the empty String if null
     * @see #createExpression(String, String)
     */
    public static String expressionToText(JRExpression expression) {
        return expression == null ? "" : expression.getText();
    }
    
    /**
     * Creates a JRExpression from a String value with the given value class
     * name.  Returns null if the given text is null or empty.
     * @param s the raw String expression text
     * @param valueClassName the value class name of the expression
     * @return a JRExpression with the given text
     * @see #expressionToText(JRExpression)
     */
    public static JRExpression createExpression(String s, String valueClassName){
        JRDesignExpression result = null;
        // Only null and "" give null; whitespace-only text still produces an expression.
        if (s != null && !s.equals("")) {
            result = new JRDesignExpression();
            result.setText(s);
            result.setValueClassName(valueClassName);
        }
        return result;
    }
    
    /**
     * Converts a JRQuery to a String for editing in the GEF user interface.
     * @param query The JRQuery to convert
     * @return The text value of the JRQuery, or the empty String if null
     * @see #createQuery(String)
     */
    public static String queryToText(JRQuery query) {
        return query == null ? "" : query.getText();
    }

    /**
     * Creates a JRDesignQuery from a String value.  Returns null if the given
     * text is null or empty.
     * @param s the raw query text
     * @return a JRDesignQuery with the given text
     * @see #queryToText(JRQuery)
     */
    public static JRDesignQuery createQuery(String s){
        JRDesignQuery result = null;
        // Same rule as createExpression: whitespace-only text still produces a query.
        if (s != null && !s.equals("")) {
            result = new JRDesignQuery();
            result.setText(s);
        }
        return result;
    }
    
    /**
     * Converts a JRExpression to a String for display.  If the first chunk of
     * the expression is a text chunk, its trimmed text is returned without a
     * leading or trailing quote; otherwise the empty String is returned.
     * @param expression the expression to convert
     * @return the display text of the JRExpression
     */
    public static String expressionToDisplayText(JRExpression expression) {
        if (expression == null) {
            return "";
        }
        JRExpressionChunk[] chunks = expression.getChunks();
        // Only the first chunk is examined; later chunks never contribute to the display text.
        if (chunks == null || chunks.length < 1) {
            return "";
        }
        JRExpressionChunk chunk = chunks[0];
        if (chunk.getType() == JRExpressionChunk.TYPE_TEXT) {
            String result = chunk.getText().trim();
            if (result.length() > 0) {
                // At most one quote is stripped from each end, so a padded "Total" becomes Total
                // and a lone quote becomes empty.
                if (result.startsWith("\"")) {
                    result = result.substring(1);
                }
                if (result.endsWith("\"")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            return result;
        } else {
            return "";
        }
    }
}
