package com.elsanex.designer;

/** Text defaults for values read from preferences and exceptions (see {@link GuideCodec}). */
public final class Codec {
    private Codec() {
    }

    /** The value, or the default when the value is null. */
    public static String nullToDefault(String value, String defaultValue) {
        return GuideCodec.nullToDefault(value, defaultValue);
    }
}
