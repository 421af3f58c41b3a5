package com.elsanex.designer;

/** The report-object name rule of {@link NameValidator2}. */
public final class NameUtil {
    private NameUtil() {
    }

    public static boolean isValidName(String name) {
        return NameValidator2.isValidName(name);
    }
}
