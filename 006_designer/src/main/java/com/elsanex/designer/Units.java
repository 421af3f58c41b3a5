package com.elsanex.designer;

/**
 * A length unit of the designer (pixels, points, inches, centimeters, millimeters): a
 * {@link LabelSource} that the units registry finds by name.
 */
public interface Units extends LabelSource {

    /** The unit's name, the registry key: the same as {@link #getLabel()}. */
    default String getName() {
        return getLabel();
    }

    /** Text in this unit as a length in report pixels: the same as {@link #indexOfLabel(String)}; text that is no number fails with a FormatException. */
    default int parse(String text) throws FormatException {
        return indexOfLabel(text);
    }
}
