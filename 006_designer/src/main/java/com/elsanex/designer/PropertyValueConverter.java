package com.elsanex.designer;

/**
 * Property-sheet value conversions for report fonts; the rules are those of
 * {@link PropertyValues} (tri-state booleans as combo indexes 0 = unset, 1 = false, 2 = true).
 */
public final class PropertyValueConverter {
    private PropertyValueConverter() {
    }

    public static String nullToEmpty(String value) {
        return PropertyValues.nullToEmpty(value);
    }

    public static String emptyToNullString(String value) {
        return PropertyValues.emptyToNull(value);
    }

    public static Integer booleanToIndex(Boolean value) {
        return PropertyValues.toTriStateInteger(value);
    }

    public static Boolean indexToBoolean(Integer value) {
        return PropertyValues.toTriStateBoolean(value);
    }

    public static String integerToString(Integer value) {
        return PropertyValues.integerToString(value);
    }

    public static Integer stringToInteger(String value) {
        return PropertyValues.stringToInteger(value);
    }
}
