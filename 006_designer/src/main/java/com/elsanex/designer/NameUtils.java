package com.elsanex.designer;

/** The report-object name rule of {@link NameValidator2}. */
public final class NameUtils {
    private NameUtils() {
    }

    public static boolean isValidName(String name) {
        return NameValidator2.isValidName(name);
    }
}
