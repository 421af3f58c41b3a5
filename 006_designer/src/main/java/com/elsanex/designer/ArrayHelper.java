package com.elsanex.designer;

/** Array lookups (see {@link ArrayUtils}). */
public final class ArrayHelper {
    private ArrayHelper() {
    }

    /** Index of the first element equal to the value, or -1. */
    public static int indexOf(String[] array, String value) {
        return ArrayUtils.indexOf(array, value);
    }
}
