package com.elsanex.designer.builder;

/** Line lookups in generated expression sources (see {@link TextUtils}). */
public final class SourceLocator {
    private SourceLocator() {
    }

    /** The text's lines ('\n' separated, a trailing separator ignored). */
    public static String[] split(String text) {
        return TextUtils.splitLines(text);
    }

    /** Index of the first line containing the text, or -1. */
    public static int indexOfLine(String[] lines, String text) {
        return TextUtils.indexOfContaining(lines, text);
    }
}
