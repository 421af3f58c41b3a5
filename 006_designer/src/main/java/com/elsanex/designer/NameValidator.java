package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Checks a name typed in the property sheet (variables, subreport return values): whether an
 * empty name is refused, and whether the special characters '$', '{' and quotes are allowed.
 */
public final class NameValidator implements ICellEditorValidator {

    private final boolean required;
    private final boolean allowSpecial;

    /** A required name without special characters. */
    public NameValidator() {
        this(true, false);
    }

    public NameValidator(boolean required, boolean allowSpecial) {
        this.required = required;
        this.allowSpecial = allowSpecial;
    }

    public String isValid(Object value) {
        String name = (String) value;
        if (name == null || name.trim().length() == 0) {
            return required ? "Name should not be empty" : null;
        }
        boolean valid = allowSpecial ? NameValidator2.isValidNameAllowingSpecial(name)
                : NameValidator2.isValidName(name);
        return valid ? null : "The name contains invalid characters";
    }
}
