package com.elsanex.designer;

/**
 * Combo labels for text properties. Rotation and line spacing are indexed by the stored byte
 * value (ROTATION_NONE = 0 ..., LINE_SPACING_SINGLE = 0 ...).
 */
public final class TextLabels {
    private TextLabels() {
    }

    public static final String[] ROTATION_NAMES = { "None", "Left", "Right", "Upside Down" };

    public static final String[] LINE_SPACING_NAMES = { "Single", "1.5 Lines", "Double" };

    public static final String[] MARKUP_VALUES = { "none", "styled", "html", "rtf" };

    public static final String[] MARKUP_LABELS = { "None", "Styled", "HTML", "RTF" };
}
