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
 * Utility class with static functions for converting between different types of
 * property values. The model view might be based on JR datatypes but the
 * property view may present these values in GUI friendly way.
 *
 */
public final class PropertyValues {

    /**
     * Converts nulls to empty string.
     * @param value Value to convert.
     * @return "" if value is null, value otherwise
     */
    public static String nullToEmpty(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Converts empty strings to null.
     * @param value Value to convert.
     * @return null if value is null or empty, value otherwise.
     */
    public static String emptyToNull(String value) {
        return (value == null || value.equals("")) ? null : value;
    }

    /**
     * Converts Integer to boolean.
     * @param value Value to convert
     * @return false if value is 0, true otherwise
     */
    public static boolean intToBoolean(Integer value) {
        // A null value throws instead of giving false.
        return (value.intValue() == 0) ? false : true;
    }

    /**
     * Converts boolean to Integer.
     * @param value Value to convert
     * @return 1 if value is true, 0 otherwise
     */
    public static Integer booleanToInteger(boolean value) {
        return new Integer(value ? 1 : 0);
    }

    /**
     * Converts Boolean to Integer.  Maps TRUE to 1, FALSE and null to 0.
     * @param value Value to convert.
     * @return Integer 1 or 0.
     */
    public static Integer booleanObjectToInteger(Boolean value) {
        return new Integer((value != null && value.booleanValue()) ? 1 : 0);
    }

    /**
     * Converts Integer to Boolean.  Maps 0 to null, 1 to FALSE and any other
     * value to TRUE.
     * @param value Value to convert.
     * @return Boolean value null, TRUE or FALSE.
     */
    public static Boolean toTriStateBoolean(Integer value) {
        // A null value throws. The three states are 0 for unset, 1 for FALSE and 2 for TRUE.
        if (value.intValue() == 0) {
            return null;
        }
        else {
            return (value.intValue() == 1) ? Boolean.FALSE : Boolean.TRUE;
        }
    }

    /**
     * Converts Boolean to Integer.  Maps null to 0, TRUE to 2 and FALSE to 1.
     * @param value Value to convert.
     * @return Integer: 0, 1 or 2.
     */
    public static Integer toTriStateInteger(Boolean value) {
        return new Integer((value == null) ? 0 : (value.booleanValue() ? 2 : 1));
    }

    /**
     * Converts boolean to Integer.  Maps true to 2 and false to 1.
     * @param value Value to convert.
     * @return Integer: 1 or 2.
     */
    private static Integer booleanToTriStateInteger(boolean value) {
        return new Integer(value ? 2 : 1);
    }

    /**
     * Converts java AWT Color to SWT RGB.
     * @param value Value to convert.
     * @return SWT RGB representation.
     */
    public static RGB toRGB(Color value) {
        // The alpha of the AWT colour is lost.
        return new RGB(value.getRed(), value.getGreen(), value.getBlue());
    }

    /**
     * Converts SWT RGB to java AWT Color.
     * @param value Value to convert.
     * @return AWT Color.
     */
    public static Color toColor(RGB value) {
        return new Color(value.red, value.green, value.blue);
    }

    /**
     * Converts int to String.
     * @param value Value to convert.
     * @return String representation.
     */
    public static String intToString(int value) {
        return Integer.toString(value);
    }

    /**
     * Converts String to int.
     * @param value Value to convert.
     * @return int representation.
     */
    public static int stringToInt(String value) {
        // Blank or non-numeric text throws NumberFormatException.
        return Integer.parseInt(value);
    }

    /**
     * Convert Integer to empty String if null, or string for non null values.
     * @param value Value to convert.
     * @return Empty string if null or string for non null values.
     */
    public static String integerToString(Integer value) {
        return (value == null) ? "" : value.toString();
    }

    /**
     * Converts String to Integer.
     * @param value Value to convert.
     * @return Integer representation, or null for a null or blank value.
     */
    public static Integer stringToInteger(String value) {
        // Surrounding blanks are checked but not trimmed, so " 5" throws.
        return (value == null || value.trim().equals("")) ? null : new Integer(value);
    }

    /**
     * Converts float to String.
     * @param value Value to convert.
     * @return String representation.
     */
    public static String floatToString(float value) {
        // Uses the shared format, so the text follows its locale and rounding; stringToFloat reads
        // it back.
        return FormatUtil.numberFormat.format(value);
    }

    /**
     * Converts String to float.
     * @param value Value to convert.
     * @return float representation, or 0 if the value cannot be parsed.
     */
    public static float stringToFloat(String value) {
        try {
            return FormatUtil.numberFormat.parse(value).floatValue();
        } catch (ParseException exc) {
            // Text that cannot be parsed becomes 0 instead of an error.
            return (float) 0;
        }
    }

    /**
     * Converts Float to String.
     * @param value Value to convert.
     * @return String representation, or "" for null.
     */
    public static String floatObjectToString(Float value) {
        return (value == null) ? "" : FormatUtil.numberFormat.format(value.floatValue());
    }

    /**
     * Converts String to Float.
     * @param value Value to convert.
     * @return Float representation, or null for a blank or unparsable value.
     */
    public static Float stringToFloatObject(String value) {
        try {
            // Blank or unparsable text becomes null, so the property is cleared.
            return (value == null || value.trim().equals("")) ? null : new Float(FormatUtil.numberFormat.parse(value).floatValue());
        } catch (ParseException exc) {
            return null;
        }
    }

    /**
     * Converts double to String.
     * @param value Value to convert.
     * @return String representation.
     */
    public static String doubleToString(double value) {
        // Plain Java form, not the shared number format used for floats.
        return Double.toString(value);
    }

    /**
     * Converts String to double.
     * @param value Value to convert.
     * @return double representation.
     */
    public static double stringToDouble(String value) {
        return Double.parseDouble(value);
    }

    /**
     * Converts Double to String.
     * @param value Value to convert.
     * @return String representation, or "" for null.
     */
    private static String doubleObjectToString(Double value) {
        return (value == null) ? "" : FormatUtil.numberFormat.format(value.doubleValue());
    }

    private static Double stringToDoubleObject(String value) {
        // Parsed with Double, not the shared number format, so this does not match
        // doubleObjectToString.
        return (value == null || value.trim().equals("")) ? null : new Double(value);
    }

    /**
     * Extracts text value of expression.
     * @param expression Expression object.
     * @return Expression text.
     */
    public static String expressionText(JRExpression expression) {
        return (expression == null) ? "" : expression.getText();
    }

    /**
     * Converts String to Expression.
     * @param value Text that will be contained of textual expression.
     * @param valueClass The class of the object that the expression evaluates
     * to.
     * @return The expression.
     */
    public static JRExpression toExpression(String value, String valueClass) {
        JRDesignExpression expression = null;

        // Empty text gives null and no expression with "" as its text.
        if (value != null && !value.equals("")) {
            expression = new JRDesignExpression();
            expression.setText(value);
            expression.setValueClassName(valueClass);
        }
        return expression;
    }

    /**
     * Extracts text value of Query.
     * @param query Query object.
     * @return Query text.
     */
    public static String queryText(JRQuery query) {
        return (query == null) ? "" : query.getText();
    }

    /**
     * Converts String to Query.
     * @param value Text of the query.
     * @return The query.
     */
    public static JRDesignQuery toQuery(String value) {
        JRDesignQuery query = null;

        // Empty text gives null and no query with "" as its text.
        if (value != null && !value.equals("")) {
            query = new JRDesignQuery();
            query.setText(value);
        }
        return query;
    }

    /**
     * Extracts a String from a string literal expression.
     * @param expr string literal expression.
     * @return literal string value within expression or empty string if
     * expression does not match expected pattern.
     */
    public static String expressionLiteral(JRExpression expr) {
        if (expr == null) {
            return "";
        }
        JRExpressionChunk[] chunks = expr.getChunks();
        // Only a literal in the first text chunk is read; an expression that begins with a
        // parameter or field gives "".
        if (chunks == null || chunks.length < 1
                || chunks[0].getType() != JRExpressionChunk.TYPE_TEXT) {
            return "";
        }
        // The chunk "  \"abc\" " becomes abc. A lone quote character becomes "".
        String value = chunks[0].getText().trim();
        if (value.length() > 0) {
            // Trim quotes.
            if (value.startsWith("\"")) {
                value = value.substring(1);
            }
            if (value.endsWith("\"")) {
                value = value.substring(0, value.length() - 1);
            }
        }

        return value;
    }
}
