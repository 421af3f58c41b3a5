package com.elsanex.designer;

/** Array lookups. */
public final class ArrayHelper {
    private ArrayHelper() {
    }

    /** Index of the first element equal to value (nulls compare equal), or -1. */
    public static int indexOf(String[] array, String value) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null ? value == null : array[i].equals(value)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
