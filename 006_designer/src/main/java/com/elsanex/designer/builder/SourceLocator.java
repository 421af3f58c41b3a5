package com.elsanex.designer.builder;

import java.util.ArrayList;
import java.util.List;

/** Line lookups in generated expression sources. */
public final class SourceLocator {
    private SourceLocator() {
    }

    /** Splits the text at '\n' (a trailing '\r' is dropped from each line). */
    public static String[] split(String text) {
        List lines = new ArrayList();
        int offset = 0;
        while (offset <= text.length()) {
            int end = text.indexOf('\n', offset);
            if (end == -1) {
                end = text.length();
            }
            String line = text.substring(offset, end);
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            lines.add(line);
            offset = end + 1;
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }

    /** Index of the first line containing the text, or -1. */
    public static int indexOfLine(String[] lines, String text) {
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].indexOf(text) >= 0) {
                return i;
            }
        }
        return -1;
    }
}
