package com.elsanex.designer;

/**
 * Character rules for the names of report objects. Names end up inside expressions such as
 * $P{name}, $F{name} and $V{name}, so a name may not contain the characters that end or
 * escape those references.
 */
public final class NameValidator2 {

    private NameValidator2() {
    }

    /** Parameter, field, style and element names: not blank, no braces, quotes, backslash or control characters. */
    public static boolean isValidName(String name) {
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '{' || c == '}' || c == '"' || c == '\\' || c == '$' || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }

    /** Like {@link #isValidName}, but '$', '{' and quotes are allowed; only '}' and control characters are not. */
    public static boolean isValidNameAllowingSpecial(String name) {
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c == '}' || Character.isISOControl(c)) {
                return false;
            }
        }
        return true;
    }

    /** A Java identifier. */
    public static boolean isValidIdentifier(String name) {
        if (name == null || name.length() == 0 || !Character.isJavaIdentifierStart(name.charAt(0))) {
            return false;
        }
        for (int i = 1; i < name.length(); i++) {
            if (!Character.isJavaIdentifierPart(name.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** A dotted name (variables, resource bundles): identifier characters, dots, blanks and dashes. */
    public static boolean isValid(String name) {
        if (name == null || name.trim().length() == 0) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (!Character.isJavaIdentifierPart(c) || Character.isISOControl(c)) {
                if (c != '.' && c != ' ' && c != '-') {
                    return false;
                }
            }
        }
        return true;
    }

    /** A resource key: no blanks; identifier characters, dots and dashes. */
    public static boolean isValidKey(String key) {
        if (key == null || key.length() == 0) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if ((!Character.isJavaIdentifierPart(c) || Character.isISOControl(c)) && c != '.' && c != '-') {
                return false;
            }
        }
        return true;
    }

    /** Group (section) names follow the name rule. */
    public static boolean isValidSectionName(String name) {
        return isValidName(name);
    }
}
