package com.elsanex.designer;

/** Name check used by subreport parameters; the rule is {@link NameValidator2#isValidName}. */
public final class NameUtil {
    private NameUtil() {
    }

    public static boolean isValidName(String name) {
        return NameValidator2.isValidName(name);
    }
}
