package com.elsanex.designer;

/**
 * Key that is made up of several string values.
 */
public final class CompositeKey {
    /**
     * The array is not copied, so changing it after the key is used in a hash map breaks lookups.
     */
    private String[] values;
    private int hash;

    /**
     * Creates a new CompositeKey with an array of strings.
     * @param values Composite values.
     */
    public CompositeKey(String[] values) {
        this.values = values;
    }

    /**
     * Creates a new CompositeKey with one string.
     * @param value Composite value.
     */
    private CompositeKey(String value) {
        this(new String[]{value});
    }

    /**
     * Creates a new CompositeKey with two strings.
     * @param value1 Composite Value 1.
     * @param value2 Composite Value 2.
     */
    private CompositeKey(String value1, String value2) {
        // The key ("a", "b") is not equal to the key ("a", "b", null), because the lengths differ.
        this(new String[]{value1, value2});
    }

    /**
     * Creates a new CompositeKey with three strings.
     * @param value1 Composite Value 1.
     * @param value2 Composite Value 2.
     * @param value3 Composite Value 3.
     */
    private CompositeKey(String value1, String value2, String value3) {
        this(new String[]{value1, value2, value3});
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CompositeKey)) {
            return false;
        }
        CompositeKey key = (CompositeKey) o;
        if (key.values.length != values.length) {
            return false;
        }

        for (int i = 0; i < values.length; i++) {
            if (!equalStrings(values[i], key.values[i])) {
                return false;
            }
        }

        return true;
    }

    private static boolean equalStrings(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        }
        else {
            return str1.equals(str2);
        }
    }

    @Override
    public final int hashCode() {
        // Lazily compute the hash code from the hash codes of all values.
        if (hash == 0) {
            int newHash = 0;
            for (int i = 0; i < values.length; i++) {
                // For the values "a" and "b" the hash is 97*37+98 = 3687.
                newHash = newHash * 37
                        + (values[i] == null ? 0 : values[i].hashCode());
            }
            hash = newHash;
        }
        return hash;
    }
}
