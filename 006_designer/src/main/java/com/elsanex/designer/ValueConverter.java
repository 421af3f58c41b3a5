package com.elsanex.designer;

import java.awt.Color;

import org.eclipse.swt.graphics.RGB;

/**
 * Property-sheet value conversions for styles; the rules are those of {@link PropertyValues}
 * (tri-state booleans as combo indexes 0 = unset, 1 = false, 2 = true).
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    public static String nullToEmpty(String value) {
        return PropertyValues.nullToEmpty(value);
    }

    public static String emptyToNull(String value) {
        return PropertyValues.emptyToNull(value);
    }

    public static Integer booleanToIndex(Boolean value) {
        return PropertyValues.toTriStateInteger(value);
    }

    public static Boolean indexToBoolean(Integer value) {
        return PropertyValues.toTriStateBoolean(value);
    }

    /** Null stays null. */
    public static RGB colorToRgb(Color value) {
        return value == null ? null : PropertyValues.toRGB(value);
    }

    /** Null stays null. */
    public static Color rgbToColor(RGB value) {
        return value == null ? null : PropertyValues.toColor(value);
    }

    public static String integerToText(Integer value) {
        return PropertyValues.integerToString(value);
    }

    public static Integer textToInteger(String value) {
        return PropertyValues.stringToInteger(value);
    }

    public static String floatToText(Float value) {
        return PropertyValues.floatObjectToString(value);
    }

    public static Float textToFloat(String value) {
        return PropertyValues.stringToFloatObject(value);
    }
}
