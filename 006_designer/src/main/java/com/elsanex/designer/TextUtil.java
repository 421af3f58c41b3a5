package com.elsanex.designer;

/** String helpers for labels. */
public final class TextUtil {
    private TextUtil() {
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
