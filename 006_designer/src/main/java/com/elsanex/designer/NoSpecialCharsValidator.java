package com.elsanex.designer;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * Checks for invalid characters in a string property.
 */
public final class NoSpecialCharsValidator implements ICellEditorValidator
{
    /**
     * Every construction path leaves this false, so null and empty values are always accepted.
     */
    private boolean required = false;

    /**
     * Constructs validator where empty strings or <code>null</code> are accepted.
     */
    public NoSpecialCharsValidator()
    {
        this(false);
    }

    /**
     * Constructs a validator; the flag is not stored.
     * @param required whether a value is required
     */
    private NoSpecialCharsValidator(boolean required)
    {
    }

    /**
     * @see org.eclipse.jface.viewers.ICellEditorValidator#isValid(java.lang.Object)
     */
    public final String isValid(Object value)
    {
        // Null or empty is checked before the cast; any other non-String value fails the cast.
        if (value == null || "".equals(value))
        {
            if (required)
                return "The property is required";
            else
                return null;
        }
        else if (containsInvalidChar((String) value))
        {
            return "The value contains invalid characters";
        }
        else
        {
            return null;
        }
    }

    /**
     * Checks whether the given text contains invalid characters.
     * @param text the string to check
     * @return <code>true</code> if the text contains an invalid character; <code>false</code> if no invalid characters found
     */
    private static boolean containsInvalidChar(String text)
    {
        // Rejects a double quote, a single quote or an ampersand anywhere. For example, "a&b" is
        // invalid and "ab" is valid.
        String invalidChars = "\"'&";
        for (int i = text.length() - 1; i >= 0; i--)
            if (invalidChars.indexOf(text.charAt(i)) != -1)
                return true;

        return false;
    }
}
