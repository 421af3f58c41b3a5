package com.elsanex.designer;

/** Text for labels (see {@link GuideCodec}). */
public final class TextUtil {
    private TextUtil() {
    }

    public static String nullToEmpty(String value) {
        return GuideCodec.nullToEmpty(value);
    }
}
