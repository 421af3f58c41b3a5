package com.elsanex.designer;

/**
 * Set of utility methods for arrays.
 */
public class StringArrays {
    private StringArrays() {} // Prevent instantiation

    /**
     * Returns the index of value in the array, or -1 if it is not found.
     * 
     * @param array array to search in
     * @param value value to search for
     */
    public static int indexOf(Object[] array, Object value) {
        // Array elements must not be null, because equals is called on each one. A null value
        // never matches. With duplicates, the first index is returned.
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value))
                return i;
        }
        return -1;
    }

    /**
     * Checks if a value exists in the array.
     * @see #indexOf(Object[],Object)
     */
    public static boolean contains(Object[] array, Object value) {
        return indexOf(array, value) != -1;
    }
}
