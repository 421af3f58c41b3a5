package com.elsanex.designer;

/** Name check used by crosstab measure cells; the rule is {@link NameValidator2#isValidName}. */
public final class NameUtils {
    private NameUtils() {
    }

    public static boolean isValidName(String name) {
        return NameValidator2.isValidName(name);
    }
}
