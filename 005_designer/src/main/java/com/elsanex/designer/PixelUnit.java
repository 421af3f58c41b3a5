/*
 * Pixel measurement unit whose values are plain integers, formatted and parsed without any
 * conversion.
 */
package com.elsanex.designer;

public class PixelUnit implements ElementInfo {
    public String getLabel() {
        return "Pixels";
    }

    public String getPattern() {
        return "px";
    }

    public String getFormat(int value) {
        // Just return the value
        return Integer.toString(value);
    }

    /**
     * Null or blank text parses to 0, and surrounding spaces are trimmed, so " 12 " gives 12.
     * Non-integers such as "1.5" raise InvalidValueException wrapping the parse error.
     */
    public int parseValue(String value) throws InvalidValueException {
        if (value == null || (value = value.trim()).equals("")) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new InvalidValueException(e);
        }
    }

    public double getMinValue() {
        return 1;
    }

    public double getMaxValue() {
        return 1;
    }

    public int getIndex() {
        return 20;
    }

}
