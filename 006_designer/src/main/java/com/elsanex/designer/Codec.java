package com.elsanex.designer;

/** String defaults for texts read from preferences and exceptions. */
public final class Codec {
    private Codec() {
    }

    /** The value, or the default when the value is null. */
    public static String nullToDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
