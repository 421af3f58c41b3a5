package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/** Checks that a text is a positive whole number; an empty text is accepted when allowed (unset). */
public final class NumberValidator implements ICellEditorValidator {

    private final boolean emptyAllowed;

    public NumberValidator(boolean emptyAllowed) {
        this.emptyAllowed = emptyAllowed;
    }

    public String isValid(Object value) {
        String text = value == null ? "" : value.toString().trim();
        if (text.length() == 0) {
            return emptyAllowed ? null : "A number is required";
        }
        try {
            if (Integer.parseInt(text) <= 0) {
                return "The number must be greater than 0";
            }
        } catch (NumberFormatException e) {
            return "Not a whole number: " + text;
        }
        return null;
    }
}
