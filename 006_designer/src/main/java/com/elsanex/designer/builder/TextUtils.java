package com.elsanex.designer.builder;

import java.util.ArrayList;

/**
 * Contains routines that work on java.lang.String.
 */
final class TextUtils {

/**
 * Finds the zero-based index of the first line in the given array which
 * contains the specified char sequence.
 * 
 * @param lines  array of lines that should already contain no line separators.
 * @param subString  sub-string whose occurrence should be found.
 * @return  zero-based index of the first line which contains the given
 *          sub-string or -1 if no line contains the given sub-string.
 */
public static int indexOfContaining(String[] lines, String subString) {
    // A null element in lines throws NullPointerException; the search stops at the first match, so
    // later matching lines are never seen.
    for (int i = 0; i < lines.length; i++) {
        String line = lines[i];
        if (line.indexOf(subString) != -1) {
            return i;
        }
    }
    return -1;
}

/**
 * Splits the text into lines.
 * The line separator should be a '\n' character. A trailing line
 * separator is ignored.
 * 
 * @param text  text to be split.
 * @return  array of lines that contains no line separators.
 */
public static String[] splitLines(String text) {
    // The initial capacity assumes about one line per ten characters, e.g. 250 characters gives
    // room for 25 lines. It only sizes the list.
    ArrayList lineList = new ArrayList(text.length() / 10);
    for (int lineStart = 0; lineStart < text.length(); ) {
        int lineEnd = text.indexOf('\n', lineStart);
        if (lineEnd == -1) {
            lineEnd = text.length();
        }
        lineList.add(text.substring(lineStart, lineEnd));
        // Stepping past the '\n' means a trailing separator ends the loop with no empty last line.
        // For example, "a\nb\n" gives ["a","b"], "a\n\nb" gives ["a","","b"], and "" gives an
        // empty array. A '\r' before the '\n' stays in the line.
        lineStart = lineEnd + 1;
    }
    return (String[]) lineList.toArray(new String[lineList.size()]);
}

/**
 * Private constructor prevents instantiation. 
 */
private TextUtils() {
    // Do nothing.
}

}
